/*
 * Turns one property listing, either a search result or a full detail record, into display strings
 * and then writes them into Android views. A constructor copies the listing's fields into plain
 * strings, counts and lists through the fillSearch or fillDetail chain. The many fill*View methods
 * then read only those cached values, so the matching fill chain must run before any view is
 * filled. The View-and-id overloads also keep the views they look up in fields. Tapping an
 * open-house row adds a calendar event on a worker thread and reports the outcome to the parent
 * Handler.
 */
package com.drarerio.android.view.core.api7;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarerio.android.core.calendar.DrarerioCalendar;
import com.drarerio.android.core.calendar.DrarerioCalendarException;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.javacore.data.format.ListingFormat;
import com.drarerio.javacore.model.DetailListingModel;
import com.drarerio.javacore.model.FloorplanModel;
import com.drarerio.javacore.model.OpenHouseModel;
import com.drarerio.javacore.model.PriceHistoryModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.utils.DateCore;
import com.drarerio.javacore.utils.StringCore;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the data for one listing. The listing model is read only during the fill
 * chain, and the resulting strings live in the fields below until a setter or another fill call
 * replaces them.
 */
public class GenericViewFiller {
	private SearchListingModel searchListing;
	private DetailListingModel detailListing;
	private String bedsBathsSqft;
	private int pictureCount;
	private String previousPriceChangeDate;
	private long previousPriceChange;
	private String price;
	private String address;
	private String beds;
	private String baths;
	private String sqft;
	private String propertyType;
	private String description;
	private String homeFactsJson;
	private List<FloorplanModel> floorplan;
	private List<OpenHouseModel> openHouse;
	private String priceHistoryJson;
	private String soldOn;
	private String webUrl;
	private Handler parentHandler;
	private TextView addressView;
	private TextView bedView;
	private TextView bathView;
	private TextView sqftView;
	private TextView pictureCountView;
	private TextView priceChangeView;
	private TextView bbsView;
	private TextView priceView;
	private TextView priceDateView;
	private TextView propertyTypeView;
	private TextView soldOnView;
	private TableLayout ohLayout;
	private TableLayout homeFactsTable;
	private TableLayout floorplansTable;
	private TableLayout priceHistoryTable;
	private ImageView arrowView;
	private long propertyId;
	/**
	 * Shared instance handed out by getInstance; it is built with the private constructor, so it
	 * starts with no listing and no cached strings.
	 */
	private static GenericViewFiller singleton = null;
	/**
	 * Default-locale formatter shared by the price-history and price-reduction output; in a US
	 * locale 15000 becomes "15,000".
	 */
	NumberFormat numFormat = NumberFormat.getInstance();
	/**
	 * Replaced in both listing constructors by the listing's status in lower case; fillPriceView
	 * and fillSoldOnView compare it with "sold".
	 */
	private String indexType = "For Sale";
	private boolean isForeclosure = false;
	/**
	 * Created on the first open-house tap and then reused by every row and every later tap on this
	 * instance.
	 */
	private DrarerioCalendar drarerioCalendar = null;
	/**
	 * Leaves every field at its default, so the fill*View methods that read lists or strings need
	 * setters called first.
	 */
	private GenericViewFiller() {
		
	}

	/**
	 * The listing and its property status must be non-null, because the status is lowercased here.
	 * fillDetail then derives every cached string straight away.
	 */
	public GenericViewFiller(DetailListingModel detailListing) {
		setDetailListing(detailListing);
		isForeclosure = detailListing.isForeclosure();
		indexType = detailListing.getPropertyStatus().toLowerCase();
		this.fillDetail();

	}
	
	/**
	 * Same as the detail constructor but runs the shorter search chain, which leaves description,
	 * home facts, floorplans and price history unset.
	 */
	public GenericViewFiller(SearchListingModel searchListing) {
		setSearchListing(searchListing);
		isForeclosure = searchListing.isForeclosure();
		indexType = searchListing.getPropertyStatus().toLowerCase();
		this.fillSearch();

	}

	/**
	 * Lazily creates one shared instance on first call; there is no locking, so concurrent first
	 * calls could each build one.
	 */
	public static GenericViewFiller getInstance() {
		if (singleton == null) {
			singleton = new GenericViewFiller();
		}
		return singleton;
	}

	/**
	 * Each setter returns at once when no search listing is set, so this can be called on an
	 * instance built for a detail listing without changing anything.
	 */
	public void fillSearch() {
		this.setSearchPropertyId();
		this.setSearchAddress();
		this.setSearchBedsBathsSqft();
		this.setSearchPrice();
		this.setSearchPriceChange();
		this.setSearchPictureCount();
		this.setSearchPropertyType();
		this.setSearchSoldOn();
		this.setSearchOpenHouse();
		this.setSearchWebUrl();
	}

	/**
	 * Fills beds, baths and square feet as three separate strings; the combined bedsBathsSqft
	 * value is not set on this path, so fillBedsBathsSqftView gets null after a detail fill.
	 */
	public void fillDetail() {
		this.setDetailPropertyId();
		this.setDetailAddress();
		this.setDetailBeds();
		this.setDetailBaths();
		this.setDetailSqft();
		this.setDetailPrice();
		this.setDetailPriceChange();
		this.setDetailPictureCount();
		this.setDetailPropertyType();
		this.setDetailDescription();
		this.setDetailHomeFacts();
		this.setDetailFloorplans();
		this.setDetailPriceHistory();
		this.setDetailSoldOn();
		this.setDetailOpenHouse();
		this.setDetailWebUrl();
	}

	public void setDetailPropertyId() {
		if (this.getDetailListing() != null) {
			this.setPropertyId(this.getDetailListing().getId());
		}
	}
	
	public void setSearchPropertyId() {
		if (this.getSearchListing() != null) {
			this.setPropertyId(this.getSearchListing().getId());
		}
	}
	
	/**
	 * The street, apartment, city, state and zip parts are joined by the shared ListingFormat
	 * helper, and the result feeds the address view and the calendar event title and location.
	 */
	public void setDetailAddress() {
		if (this.getDetailListing() != null) {
			this.setAddress(ListingFormat.generateAddressString(
					this.getDetailListing().getStreetNumber(), this.getDetailListing().getStreetName(),
					this.getDetailListing().getAptNumber(),
					this.getDetailListing().getCity(), this.getDetailListing().getState(),
					this.getDetailListing().getZip(), 1, 0));
		}
	}
	
	public void setSearchAddress() {
		if (this.getSearchListing() != null) {
			this.setAddress(ListingFormat.generateAddressString(
					this.getSearchListing().getStreetNumber(), this.getSearchListing().getStreetName(),
					this.getSearchListing().getAptNumber(),
					this.getSearchListing().getCity(), this.getSearchListing().getState(),
					this.getSearchListing().getZip(), 1, 0));
		}
	}
	
	/**
	 * Prefers the www URL; when only a mobile URL exists it is converted, and when both are null
	 * webUrl keeps its earlier value.
	 */
	public void setDetailWebUrl() {
		if (this.getDetailListing() != null) {
			if (this.getDetailListing().getWwwUrl() != null) {
				this.webUrl = this.getDetailListing().getWwwUrl();
			} else {
				if (this.getDetailListing().getMobileSiteUrl() != null) {
					this.webUrl = StringCore.convertMobileUrlToWWWUrl(
							this.getDetailListing().getMobileSiteUrl());
				}
			}
		}
	}
	
	public void setSearchWebUrl() {
		if (this.getSearchListing() != null) {
			if (this.getSearchListing().getWwwUrl() != null) {
				this.webUrl = this.getSearchListing().getWwwUrl();
			} else {
				if (this.getSearchListing().getMobileSiteUrl() != null) {
					this.webUrl = StringCore.convertMobileUrlToWWWUrl(
							this.getSearchListing().getMobileSiteUrl());
				}
			}
		}
	}

	/**
	 * Leaves soldOn untouched when the listing has no sale date, so fillSoldOnView later sees null
	 * and hides the sold-on views.
	 */
	public void setDetailSoldOn() {
		if (this.getDetailListing() != null
				&& this.getDetailListing().getDateSold() != null) {
			this.setSoldOn(ListingFormat.generateSoldOnDate(this.getDetailListing().getDateSold()));
		}
	}
	
	public void setSearchSoldOn() {
		if (this.getSearchListing() != null
				&& this.getSearchListing().getDateSold() != null) {
			this.setSoldOn(ListingFormat.generateSoldOnDate(this.getSearchListing().getDateSold()));
		}
	}
	
	/**
	 * Called by neither fill chain; it must be called directly to give a detail listing the
	 * combined beds, baths and square feet string.
	 */
	public void setDetailBedsBathsSqft() {
		if (this.getDetailListing() != null) {
			this.setBedsBathsSqft(ListingFormat.generateBedsBathsSqft(this.getDetailListing()
					.getBedrooms(), this.getDetailListing().getBathrooms(), this.getDetailListing().getSquareFeet(),
					this.getDetailListing().getSqftMax(), this.getDetailListing().getSqftMin()));
		}
	}
	
	public void setSearchBedsBathsSqft() {
		if (this.getSearchListing() != null) {
			this.setBedsBathsSqft(ListingFormat.generateBedsBathsSqft(this.getSearchListing()
					.getBedrooms(), this.getSearchListing().getBathrooms(), this.getSearchListing().getSquareFeet(),
					this.getSearchListing().getSqftMax(), this.getSearchListing().getSqftMin()));
		}
	}
	
	/**
	 * Passes the exact count and the max and min so the formatter can produce either a single
	 * value or a range.
	 */
	public void setDetailBeds() {
		if (this.getDetailListing() != null) {
			this.setBeds(ListingFormat.generateBedroomString(this.getDetailListing().getBedrooms(),
					this.getDetailListing().getBedroomsMax(), this.getDetailListing().getBedroomsMin()));
			
		}
	}
	
	public void setDetailBaths() {
		if (this.getDetailListing() != null) {
			this.setBaths(ListingFormat.generateBathroomString(this.getDetailListing().getBathrooms(),
					this.getDetailListing().getBathroomsMax(), this.getDetailListing().getBathroomsMin()));
			
		}
	}
	
	public void setDetailSqft() {
		if (this.getDetailListing() != null) {
			this.setSqft(ListingFormat.generateSqftString(this.getDetailListing().getSquareFeet(),
					this.getDetailListing().getSqftMax(), this.getDetailListing().getSqftMin()));
			
		}
	}
	
	/**
	 * Only the raw JSON text is kept; fillHomeFactsView parses it each time it runs.
	 */
	public void setDetailHomeFacts() {
		if (this.getDetailListing() != null) {
			this.setHomeFactsJson(this.getDetailListing().getHomeFacts());
		}
	}
	
	public void setDetailFloorplans() {
		if (this.getDetailListing() != null) {
			this.setFloorplan(this.getDetailListing().getFloorplan());
		}
	}
	
	public void setDetailOpenHouse() {
		if (this.getDetailListing() != null) {
			this.setOpenHouse(this.getDetailListing().getOpenHouseModelList());
		}
	}
	
	public void setSearchOpenHouse() {
		if (this.getSearchListing() != null) {
			this.setOpenHouse(this.getSearchListing().getOpenHouseModelList());
		}
	}
	
	/**
	 * Stored unparsed; fillPriceHistoryView parses it and skips the section when it is null.
	 */
	public void setDetailPriceHistory() {
		if (this.getDetailListing() != null) {
			this.setPriceHistoryJson(this.getDetailListing().getPriceHistoryString());
		}
	}
	
	public void setDetailDescription() {
		if (this.getDetailListing() != null) {
			this.setDescription(this.getDetailListing().getDescription());
		}
	}
	
	/**
	 * The detail path passes false and the search path passes true as the formatter's second
	 * argument, so the same property type may be rendered differently in the two places.
	 */
	public void setDetailPropertyType() {
		if (this.getDetailListing() != null) {
			this.setPropertyType(ListingFormat.generatePropertyTypeString(this.getDetailListing().getPropertyType(), false));
		}
	}
	
	public void setSearchPropertyType() {
		if (this.getSearchListing() != null) {
			this.setPropertyType(ListingFormat.generatePropertyTypeString(this.getSearchListing().getPropertyType(), true));
		}
	}
	
	/**
	 * The exact price and the max and min bounds go to the formatter, which returns the display
	 * string used by fillPriceView.
	 */
	public void setDetailPrice() {
		if (this.getDetailListing() != null) {
			this.setPrice(ListingFormat.generatePriceString(this.getDetailListing().getPrice(),
					this.getDetailListing().getPriceMax(), this.getDetailListing().getPriceMin()));
		}
	}
	
	public void setSearchPrice() {
		if (this.getSearchListing() != null) {
			this.setPrice(ListingFormat.generatePriceString(this.getSearchListing().getPrice(),
					this.getSearchListing().getPriceMax(), this.getSearchListing().getPriceMin()));
		}
	}
	
	public void setDetailPictureCount() {
		if (this.getDetailListing() != null) {
			this.setPictureCount(this.getDetailListing().getPictureCount());
		}
	}
	
	public void setSearchPictureCount() {
		if (this.getSearchListing() != null) {
			this.setPictureCount(this.getSearchListing().getPictureCount());
		}
	}
	
	/**
	 * Keeps both the amount and its date string; fillPriceReductionView needs both, with an amount
	 * above zero and a non-null date.
	 */
	public void setDetailPriceChange() {
		if (this.getDetailListing() != null) {
			this.setPreviousPriceChange(this.getDetailListing().getPreviousPriceChange());
			this.setPreviousPriceChangeDate(this.getDetailListing().getPreviousPriceDate());
		}
	}
	
	public void setSearchPriceChange() {
		if (this.getSearchListing() != null) {
			this.setPreviousPriceChange(this.getSearchListing().getPreviousPriceChange());
			this.setPreviousPriceChangeDate(this.getSearchListing().getPreviousPriceDate());
		}
	}
	
	public void fillBedsBathsSqftView(TextView bbsView) {
		this.simpleTextViewFill(this.getBedsBathsSqft(),bbsView);
	}

	/**
	 * This overload and the other View-and-id overloads look the view up by id and keep it in a
	 * field, replacing any view cached by an earlier call.
	 */
	public void fillBedsBathsSqftView(View view, int resource) {
		bbsView = (TextView) view.findViewById(resource);
		this.simpleTextViewFill(this.getBedsBathsSqft(),bbsView);
	}

	/**
	 * The lowercased status decides the colour: "sold" listings get red text and every other
	 * status gets black.
	 */
	public void fillPriceView(TextView priceView) {
		this.simpleTextViewFill(this.getPrice(),priceView);
		if (indexType.toLowerCase().equals("Sold".toLowerCase())) {
			priceView.setTextColor(Color.RED);
		} else {
			priceView.setTextColor(Color.BLACK);
		}
	}

	public void fillPriceView(View view, int resource) {
		priceView = (TextView) view.findViewById(resource);
		this.simpleTextViewFill(this.getPrice(),priceView);
		if (indexType.toLowerCase().equals("Sold".toLowerCase())) {
			priceView.setTextColor(Color.RED);
		} else {
			priceView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Rebuilds the open-house rows inside the given table. The table is cleared and hidden first,
	 * and it is shown again only after at least one open house is listed.
	 */
	public void fillOpenHouseView(TableLayout ohLayout, Context context,
			boolean countAsSingleItem) {
		if (ohLayout == null) {
			
			return;
		}

		// Clearing first lets the same table be refilled for a recycled list row without old
		// entries piling up.
		ohLayout.removeAllViews();

		ohLayout.setVisibility(View.GONE);
		
		// Requires the open-house list to have been set by a fill chain; a null list is not
		// checked here.
		if (this.getOpenHouse().size() <= 0) {
			ohLayout.setVisibility(View.GONE);
			return;
		}

		if (ohLayout != null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The date pattern gives a short weekday, month and day; the time pattern gives an
			// hour without a leading zero, the minutes and an AM/PM marker.
			SimpleDateFormat dateFormater = new SimpleDateFormat("EEE MMM dd");
			SimpleDateFormat timeFormater = new SimpleDateFormat("h:mm a");
			List<OpenHouseModel> list = new ArrayList<OpenHouseModel>();
			List<OpenHouseModel> items;
			// List cells pass true to show only the first open house; the detail page passes false
			// to show every entry.
			if (countAsSingleItem == true) {
				// set the items to the list of one item.
				items = new ArrayList<OpenHouseModel>();
				items.add(this.getOpenHouse().get(0));

			} else {
				items = this.getOpenHouse();
			}

			int len = items.size();
			for (int i = 0; i < len; i++) {
				String start = items.get(i).getStart();
				String end = items.get(i).getEnd();
				String openHouseStartDate;
				String openHouseStartTime = null;
				String openHouseEndTime = null;
				Date ohd = null;
				Date ohe = null;

				LinearLayout mLinearLayout = new LinearLayout(context);
				mLinearLayout.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				openHouseStartDate = null;

				TextView ohDate = (TextView) li.inflate(
						R.layout.open_house_date, null);
				TextView ohTime = (TextView) li.inflate(
						R.layout.open_house_time, null);

				// Entries whose start is null or cannot be parsed leave openHouseStartDate null,
				// and the row for them is skipped below.
				if (start != null) {
					ohd = DateCore.stringToDate(start);
					if (ohd != null) {
						openHouseStartDate = dateFormater.format(ohd);
						openHouseStartTime = timeFormater.format(ohd);
					}
				}

				if (end != null) {
					ohe = DateCore.stringToDate(end);
					if (ohe != null) {
						dateFormater.format(ohe);
						openHouseEndTime = timeFormater.format(ohe);
					}
				}
				// Rows are added only for a parsed start date. When there is no end time the time
				// text shows just the start, for example ", 1:00 pm".
				if (openHouseStartDate != null) {
					ohDate.setText(openHouseStartDate);
					ohDate.setVisibility(View.VISIBLE);
					mLinearLayout.addView(ohDate);
					if (openHouseStartTime != null) {
						if (openHouseEndTime != null) {
							// Both times are lowercased, so a 1 PM to 4 PM open house shows as ",
							// 1:00 pm - 4:00 pm" after the date.
							ohTime.setText(", "
									+ openHouseStartTime.toLowerCase() + " - "
									+ openHouseEndTime.toLowerCase());
						} else {
							ohTime.setText(", "
									+ openHouseStartTime.toLowerCase());
						}
						ohTime.setVisibility(View.VISIBLE);
						mLinearLayout.addView(ohTime);
					}
					ohDate.setTextColor(Color.BLUE);
					ohTime.setTextColor(Color.BLUE);
					// A Handler built with no arguments binds to the current thread's looper, so
					// this fill must run on a looper thread such as the UI thread; the worker
					// thread below posts its results back through it.
					final Handler handler = new Handler();
					final Date ohStartTime = ohd;
					final Date ohEndTime = ohe;
					
					
					// The date and the time text share one listener, so tapping either adds the
					// same event using the start and end times captured for this row.
					final OnClickListener openHouseClickListener = new OnClickListener() {
						public void onClick(View v) {

							// A failure to get the calendar is only printed; calendar stays null
							// and the tap then does nothing.
							if (drarerioCalendar == null) {
								try {
									drarerioCalendar = DrarerioCalendar.getInstance(context);
								} catch (DrarerioCalendarException e) {
									e.printStackTrace();
								}
							} 
							
							if (drarerioCalendar != null) {
								// Reading calendars and inserting the event run off the UI thread;
								// only the message posting returns to the UI thread.
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										HashMap<Integer, String> calendars = drarerioCalendar.retrieveCalendars();
										// When no calendar is returned the tap ends silently, and
										// no message is sent to the parent handler.
										if (calendars.size() > 0) {
											try {
												String titleMessage = "Open House for " + GenericViewFiller.this.getAddress();
												String descMessage = "Open house added via Drarerio Android App" + "\n\n";
												if (GenericViewFiller.this.getWebUrl() != null) {
													descMessage += "See this property on Drarerio - " + GenericViewFiller.this.getWebUrl();
												}
												// The event goes into calendar id 1, with the cached
												// address as both title suffix and location and the
												// start and end Dates as epoch milliseconds.
												boolean isAdded = drarerioCalendar.addCalendarEvent(1, 
																									titleMessage, 
																									descMessage, 
																									GenericViewFiller.this.getAddress(),
																									ohStartTime.getTime(),
																									ohEndTime.getTime(),
																									GenericViewFiller.this.webUrl);
												
												// Message 113 is sent when the insert succeeds and
												// 115 when it fails; both pass through the UI-thread
												// Handler and then sendRequest.
												if (isAdded == true) {
													DrarerioDebug.log("ListingCommon *** setOpenHouse *** Added calendar event", 1);
													handler.post(new Runnable() {
														public void run() {
															sendRequest(113);
														}
													});
												} else {
													DrarerioDebug.log("ListingCommon *** setOpenHouse *** Unable to add calendar event", 1);
													handler.post(new Runnable() {
														public void run() {
															sendRequest(115);
														}
													});
												}
											} catch (Exception e) {
												// Any exception during the insert is reported the
												// same way as a failed insert, with message 115.
												DrarerioDebug.log("ListingCommon *** setOpenHouse *** Caught exception when adding calendar event", 1);
												handler.post(new Runnable() {
													public void run() {
														sendRequest(115);
													}
												});
												e.printStackTrace();
											}
										}
									}
								}).start();
							}
						}

					};
					ohDate.setOnClickListener(openHouseClickListener);
					ohTime.setOnClickListener(openHouseClickListener);
					ohLayout.addView(mLinearLayout);

				}
			}
			// Reached only when the list is non-empty; the table is shown even if every entry was
			// skipped for lacking a parsable start.
			ohLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *  Fill the open house section of a view. If performing a fill on a list which could pull up multiple open houses please pass in true for countAsSingleItem.
	 * @param view - View containing the open house section
	 * @param context - Context of view
	 * @param countAsSingleItem - True if we are doing a fill on a ListView which has multiple open houses (property lists) or False if we are doing a fill on a single open house.
	 */
	public void fillOpenHouseView(View view, final Context context,
			boolean countAsSingleItem) {
		// Returns without touching anything when the view or the context is null.
		if (view == null) {
			return;
		} else {

			if (context == null) {
				return;
			}
			// The table is looked up only on the first call and then reused from the field, so
			// later calls with a different root view still fill the first table found.
			if (ohLayout == null) {
				ohLayout = (TableLayout) view
						.findViewById(R.id.open_house_layout);
			}

			if (ohLayout != null) {

				ohLayout.removeAllViews();

				ohLayout.setVisibility(View.GONE);

				// As in the other overload, the cached open-house list must be non-null here.
				if (this.getOpenHouse().size() <= 0) {
					ohLayout.setVisibility(View.GONE);
					return;
				}

				if (ohLayout != null) {
					LayoutInflater li = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					SimpleDateFormat dateFormater = new SimpleDateFormat(
							"EEE MMM dd");
					SimpleDateFormat timeFormater = new SimpleDateFormat(
							"h:mm a");
					List<OpenHouseModel> list = new ArrayList<OpenHouseModel>();
					List<OpenHouseModel> items;
					// With true only the first open house is used, which suits list cells that
					// have room for one line.
					if (countAsSingleItem == true) {
						// set the items to the list of one item.
						items = new ArrayList<OpenHouseModel>();
						items.add(this.getOpenHouse().get(0));

					} else {
						items = this.getOpenHouse();
					}

					int len = items.size();
					for (int i = 0; i < len; i++) {
						final String start = items.get(i).getStart();
						final String end = items.get(i).getEnd();
						String openHouseStartDate;
						String openHouseStartTime = null;
						String openHouseEndTime = null;
						Date ohd = null;
						Date ohe = null;

						LinearLayout mLinearLayout = new LinearLayout(context);
						mLinearLayout.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						openHouseStartDate = null;

						TextView ohDate = (TextView) li.inflate(
								R.layout.open_house_date, null);
						TextView ohTime = (TextView) li.inflate(
								R.layout.open_house_time, null);

						// Parsing, row building and the skip rule for unparsable starts match the
						// TableLayout overload.
						if (start != null) {
							ohd = DateCore.stringToDate(start);
							if (ohd != null) {
								openHouseStartDate = dateFormater.format(ohd);
								openHouseStartTime = timeFormater.format(ohd);
							}
						}

						if (end != null) {
							ohe = DateCore.stringToDate(end);
							if (ohe != null) {
								dateFormater.format(ohe);
								openHouseEndTime = timeFormater.format(ohe);
							}
						}
						if (openHouseStartDate != null) {
							ohDate.setText(openHouseStartDate);
							ohDate.setVisibility(View.VISIBLE);
							mLinearLayout.addView(ohDate);
							if (openHouseStartTime != null) {
								if (openHouseEndTime != null) {
									ohTime.setText(", "
											+ openHouseStartTime.toLowerCase()
											+ " - "
											+ openHouseEndTime.toLowerCase());
								} else {
									ohTime.setText(", "
											+ openHouseStartTime.toLowerCase());
								}
								ohTime.setVisibility(View.VISIBLE);
								mLinearLayout.addView(ohTime);
							}
							ohDate.setTextColor(Color.BLUE);
							ohTime.setTextColor(Color.BLUE);
							// Needs a looper on the calling thread, as in the other overload,
							// because results are posted back through this Handler.
							final Handler handler = new Handler();
							final Date ohStartTime = ohd;
							final Date ohEndTime = ohe;
							
							
							final OnClickListener openHouseClickListener = new OnClickListener() {
								public void onClick(View v) {

									if (drarerioCalendar == null) {
										try {
											drarerioCalendar = DrarerioCalendar.getInstance(context);
										} catch (DrarerioCalendarException e) {
											e.printStackTrace();
										}
									} 
									
									// The calendar insert again runs on a new thread, and the
									// outcome is reported as message 113 or 115.
									if (drarerioCalendar != null) {
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												HashMap<Integer, String> calendars = drarerioCalendar.retrieveCalendars();
												if (calendars.size() > 0) {
													try {
														String titleMessage = "Open House for " + GenericViewFiller.this.getAddress();
														String descMessage = "Open house added via Drarerio Android App" + "\n\n";
														if (GenericViewFiller.this.getWebUrl() != null) {
															descMessage += "See this property on Drarerio - " + GenericViewFiller.this.getWebUrl();
														}
														boolean isAdded = drarerioCalendar.addCalendarEvent(1, 
																											titleMessage, 
																											descMessage, 
																											GenericViewFiller.this.getAddress(),
																											ohStartTime.getTime(),
																											ohEndTime.getTime(),
																											GenericViewFiller.this.webUrl);
														
														if (isAdded == true) {
															DrarerioDebug.log("ListingCommon *** setOpenHouse *** Added calendar event", 1);
															handler.post(new Runnable() {
																public void run() {
																	sendRequest(113);
																}
															});
														} else {
															DrarerioDebug.log("ListingCommon *** setOpenHouse *** Unable to add calendar event", 1);
															handler.post(new Runnable() {
																public void run() {
																	sendRequest(115);
																}
															});
														}
													} catch (Exception e) {
														DrarerioDebug.log("ListingCommon *** setOpenHouse *** Caught exception when adding calendar event", 1);
														handler.post(new Runnable() {
															public void run() {
																sendRequest(115);
															}
														});
														e.printStackTrace();
													}
												}
											}
										}).start();
									}
								}

							};
							ohDate.setOnClickListener(openHouseClickListener);
							ohTime.setOnClickListener(openHouseClickListener);
							ohLayout.addView(mLinearLayout);

						}
					}
					ohLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// Handle the description box for details page
	public void fillDescriptionView(View view) {
		// The literal text "null" is treated as missing, so such a description hides the whole
		// description table.
		if (getDescription() != null
				&& !"null".equals(getDescription())) {

			final TextView desc = (TextView) view.findViewById(R.id.detail_description);
			final TextView descFull = (TextView) view.findViewById(R.id.detail_full_description);
			final TextView descLink = (TextView) view
					.findViewById(R.id.detail_desc_show_link);
			TableLayout descTable = (TableLayout) view
					.findViewById(R.id.description_table);
			// Descriptions shorter than this many characters are shown whole, with no toggle link.
			int descTruncateLen = 250;

			descFull.setText(this.getDescription());

			// A 120-character description shows in full. A 300-character one shows its first 250
			// characters plus "...", and the full text appears only after the link is tapped.
			if (this.getDescription().length() < descTruncateLen) {
				descFull.setVisibility(View.VISIBLE);
				desc.setVisibility(View.GONE);
				descLink.setVisibility(View.GONE);
			} else {
				desc.setText(this.getDescription().substring(0,
						descTruncateLen)
						+ "...");
				desc.setVisibility(View.VISIBLE);
				descFull.setVisibility(View.GONE);
				descFull.setText(this.getDescription());
				// Toggle between the truncated and the full description.
				descLink.setVisibility(View.VISIBLE);
				// Each tap swaps which text view is visible and sets the link text for the next
				// tap. The first tap shows the full text and sets "Show Less"; the initial link
				// text comes from the layout.
				descLink.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (desc.getVisibility() == View.GONE) {
							desc.setVisibility(View.VISIBLE);
							descFull.setVisibility(View.GONE);
							descLink.setText("Show More");
						} else {
							desc.setVisibility(View.GONE);
							descFull.setVisibility(View.VISIBLE);
							descLink.setText("Show Less");
						}
					}
				});
			}
			TextView descLabel = (TextView) view
					.findViewById(R.id.detail_description_label);
			descLabel.setVisibility(View.VISIBLE);
			descTable.setVisibility(View.VISIBLE);
		} else {
			// Without a description only the table is hidden; the label and the text views are
			// left as the layout has them.
			TableLayout descTable = (TableLayout) view
					.findViewById(R.id.description_table);
			descTable.setVisibility(View.GONE);
		}
	}

	/**
	 * The date is shown only for a "sold" status with a stored sale date. That date must parse as
	 * year-month-day and is then reformatted by DateCore.dateToString, and a parse failure hides
	 * both views.
	 */
	public void fillSoldOnView(TextView soldDate,
			TextView soldLabel) {
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");

		// The status was already lowercased in the constructor, so this compares it with "sold".
		if (indexType.toLowerCase().equals("Sold".toLowerCase()) && this.getSoldOn() != null) {
			try {
				Date fDate = df.parse(this.getSoldOn());
				soldDate.setText(DateCore.dateToString(fDate));
				soldDate.setVisibility(View.VISIBLE);
				soldLabel.setVisibility(View.VISIBLE);
			} catch (ParseException e) {
				soldDate.setVisibility(View.GONE);
				soldLabel.setVisibility(View.GONE);
			}
		} else {
			soldDate.setVisibility(View.GONE);
			soldLabel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same rules as the TextView overload, with the views looked up by id and an optional extra
	 * label that is toggled when the layout has it.
	 */
	public void fillSoldOnView(View view, int fillView, int fillLabel) {
		TextView soldLabel = (TextView) view.findViewById(fillLabel);
		TextView soldDate = (TextView) view
			.findViewById(fillView);
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
			"yyyy-MM-dd");
		
		// May be null in layouts that do not have this label, hence the checks before each use.
		TextView forLabel = (TextView) view.findViewById(R.id.sold_on_for_label);

		if (indexType.toLowerCase().equals("Sold".toLowerCase()) && this.getSoldOn() != null) {
			try {
				Date fDate = df.parse(this.getSoldOn());
				soldDate.setText(DateCore.dateToString(fDate));
				soldDate.setVisibility(View.VISIBLE);
				soldLabel.setVisibility(View.VISIBLE);
				if (forLabel != null)
					forLabel.setVisibility(View.VISIBLE);
			} catch (ParseException e) {
				soldDate.setVisibility(View.GONE);
				soldLabel.setVisibility(View.GONE);
				if (forLabel != null)
					forLabel.setVisibility(View.GONE);
			}
		} else {
			soldDate.setVisibility(View.GONE);
			soldLabel.setVisibility(View.GONE);
		}
	}

	// fillPriceHistoryView
	// Fill the price history section on a view
	public void fillPriceHistoryView(View view, Context context) {
		// The table is looked up once and cached. Later calls clear the table itself, while the
		// rows are added to the separate data container looked up below.
		if (priceHistoryTable == null) {
			priceHistoryTable = (TableLayout) view
					.findViewById(R.id.price_history_table);
		} else {
			priceHistoryTable.removeAllViews();
		}

		priceHistoryTable.setVisibility(View.GONE);

		// This container receives one inflated item per price-history entry and is cleared only
		// when there is JSON to show.
		LinearLayout priceHistoryData = (LinearLayout) view
				.findViewById(R.id.price_history_data);

		// A null JSON string leaves the table hidden and any earlier rows in the data container
		// untouched.
		if (this.getPriceHistoryJson() != null) {

			priceHistoryData.removeAllViews();

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			try {
				// Each array element is read as a string and parsed again as an object, so the
				// elements may be JSON objects or strings holding JSON objects.
				JSONArray priceHistoryObj = new JSONArray(this.getPriceHistoryJson());
				int fpLen = priceHistoryObj.length();

				for (int i = 0; i < fpLen; i++) {
					LinearLayout mLinearLayout = new LinearLayout(context);
					mLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

					String priceHistoryStr = priceHistoryObj.getString(i);
					PriceHistoryModel priceHistory = new PriceHistoryModel(
							new JSONObject(priceHistoryStr));

					LinearLayout priceHistoryView = (LinearLayout) li.inflate(
							R.layout.detail_price_history_item, null);

					TextView prDate = (TextView) priceHistoryView
							.findViewById(R.id.price_history_date);
					// An empty date string clears the field. A date that fails to parse as
					// year-month-day is only printed, and the view keeps its layout text.
					if (!"".equals(priceHistory.getDate())) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						try {
							prDate.setText(DateCore.dateToString(df.parse(priceHistory.getDate())));
							prDate.setVisibility(View.VISIBLE);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						prDate.setText("");
					}

					TextView phType = (TextView) priceHistoryView
							.findViewById(R.id.price_history_type);
					if (priceHistory.getType() != null) {
						phType.setText(StringCore.asUpperCaseFirstChar(priceHistory.getType()));
					} else {
						phType.setText("");
					}

					TextView phSource = (TextView) priceHistoryView
							.findViewById(R.id.price_history_source);
					if (priceHistory.getSource() != null) {
						phSource.setText("Source: " + priceHistory.getSource());
					} else {
						phSource.setText("");
					}

					TextView phChange = (TextView) priceHistoryView
							.findViewById(R.id.price_history_change);
					ImageView arrow = (ImageView) priceHistoryView
							.findViewById(R.id.price_history_arrow);

					// Only positive changes show an amount with the arrow. The value goes through
					// String and Integer parsing, so 2500 shows as "$2,500" in a US locale, while
					// zero or a negative change shows a blank text and an invisible arrow.
					if (priceHistory.getChange() > 0) {
						String priceChange = String.valueOf(priceHistory.getChange());
						String priceFormat = numFormat.format(Integer.parseInt(priceChange));

						phChange.setText("$" + priceFormat);
						arrow.setVisibility(View.VISIBLE);
					} else {
						phChange.setText("");
						arrow.setVisibility(View.INVISIBLE);
					}

					TextView phPrice = (TextView) priceHistoryView
							.findViewById(R.id.price_history_price);
					// A price of zero or less hides the price text but keeps its space, because
					// INVISIBLE is used rather than GONE.
					if (priceHistory.getPrice() > 0) {
						String priceHFormat = numFormat.format(priceHistory.getPrice());
						phPrice.setText("$" + priceHFormat);
						phPrice.setVisibility(View.VISIBLE);
					} else {
						phPrice.setText("");
						phPrice.setVisibility(View.INVISIBLE);
					}

					priceHistoryData.addView(priceHistoryView);
				}

				// Reached only when every entry parsed. A JSONException part way through leaves
				// the rows already added in place, while the table stays hidden.
				priceHistoryTable.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	// fillFloorplanView
	// Fill the floorplan section on a view
	public void fillFloorplanView(View view, Context context) {
		// Same caching as the price-history table: look up once, clear the cached table on later
		// calls.
		if (floorplansTable == null) {
			floorplansTable = (TableLayout) view
					.findViewById(R.id.floorplan_table);
		} else {
			floorplansTable.removeAllViews();
		}

		floorplansTable.setVisibility(View.GONE);

		TableLayout floorplansData = (TableLayout) view
				.findViewById(R.id.floorplan_data);

		// Requires a non-null floorplan list, which only setDetailFloorplans or setFloorplan
		// provide.
		int floorplanSize = this.getFloorplan().size();

		if (floorplanSize > 0) {

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (int i = 0; i < floorplanSize; i++) {
				LinearLayout mLinearLayout = new LinearLayout(context);
				mLinearLayout.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

				FloorplanModel floorplan = this.getFloorplan().get(i);

				// Each floorplan is formatted with the same range-aware helpers as the listing
				// itself, so a floorplan can show either a single value or a range.
				String bedString = ListingFormat.generateBedroomString(floorplan
						.getBedrooms(), floorplan.getBedroomMax(),
						floorplan.getBedroomMin());
				String bathString = ListingFormat.generateBathroomString(floorplan
						.getBathrooms(), floorplan.getBathroomMax(),
						floorplan.getBathroomMin());
				String sqftString = ListingFormat.generateSqftString(floorplan
						.getSquareFeet(), floorplan.getSquareFeetMax(), floorplan
						.getSquareFeetMin());
				String priceString = ListingFormat.generatePriceString(floorplan
						.getPrice(), floorplan.getPriceMax(), floorplan.getPriceMin());

				TableRow floorplanView = (TableRow) li.inflate(
						R.layout.detail_floorplan, null);

				TableRow seperator = (TableRow) li.inflate(
						R.layout.table_row_seperator, null);

				TextView floorBed = (TextView) floorplanView
						.findViewById(R.id.floorplan_beds);
				TextView floorBath = (TextView) floorplanView
						.findViewById(R.id.floorplan_baths);
				TextView floorSqft = (TextView) floorplanView
						.findViewById(R.id.floorplan_sqft);
				TextView floorPrice = (TextView) floorplanView
						.findViewById(R.id.floorplan_price);

				// A bedroom string of "0" or an empty string is shown as "Studio"; a null string
				// hides the text but keeps its space.
				if (bedString != null) {
					if (bedString.equals("0") || bedString.equals("")) {
						bedString = "Studio";
					}
					floorBed.setText(bedString);
					floorBed.setVisibility(View.VISIBLE);
				} else {
					floorBed.setText("");
					floorBed.setVisibility(View.INVISIBLE);
				}

				if (bathString != null) {

					floorBath.setText((bathString));
					floorBath.setVisibility(View.VISIBLE);
				} else {
					floorBath.setText("");
					floorBath.setVisibility(View.INVISIBLE);
				}

				if (sqftString != null) {

					floorSqft.setText((sqftString));
					floorSqft.setVisibility(View.VISIBLE);
				} else {
					floorSqft.setText("");
					floorSqft.setVisibility(View.INVISIBLE);
				}
				if (priceString != null) {

					floorPrice.setText((priceString));
					floorPrice.setVisibility(View.VISIBLE);
				} else {
					floorPrice.setText("");
					floorPrice.setVisibility(View.INVISIBLE);
				}

				// A separator row goes before every floorplan row, including the first, so each
				// floorplan adds two rows to the data table.
				floorplansData.addView(seperator);
				floorplansData.addView(floorplanView);
			}

			floorplansTable.setVisibility(View.VISIBLE);
		}
	}

	// fillHomeFactsView
	// Fill the home facts section on a view
	public void fillHomeFactsView(View view, Context context) {
		// The home facts table and data.
		if (homeFactsTable == null) {
			// Looked up on the first call only; later calls clear the cached table instead of
			// searching the view again.
			homeFactsTable = (TableLayout) view
					.findViewById(R.id.home_facts_table);
		} else {
			homeFactsTable.removeAllViews();
		}

		homeFactsTable.setVisibility(View.GONE);

		LinearLayout homeFactsData = (LinearLayout) view
				.findViewById(R.id.home_facts_data);

		// The data container is cleared on every call, even when there is no JSON, so stale facts
		// never remain.
		homeFactsData.removeAllViews();

		if (this.getHomeFactsJson() != null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			try {
				JSONArray homeFactsObj = new JSONArray(this.getHomeFactsJson());
				int hfInt = homeFactsObj.length();
				TextView labelView;
				if (hfInt > 0) {

					for (int i = 0; i < hfInt; i++) {
						LinearLayout mLinearLayout = new LinearLayout(context);
						mLinearLayout.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

						// Entries without a "lbl" key are skipped entirely; each labelled entry
						// adds its label view followed by one view per item.
						if (homeFactsObj.getJSONObject(i).has("lbl")) {
							TextView itemView;
							labelView = (TextView) li.inflate(
									R.layout.detail_additional_info_label, null);

							labelView.setText(homeFactsObj.getJSONObject(i)
									.getString("lbl").toString());

							homeFactsData.addView(labelView);

							// "data" is read as a string and parsed as its own JSON array, so it
							// must hold array text or be an array that JSON renders as such.
							JSONArray itemObj = new JSONArray(
									homeFactsObj.getJSONObject(i).getString(
											"data"));

							int itemLen = itemObj.length();

							for (int j = 0; j < itemLen; j++) {
								itemView = (TextView) li.inflate(
										R.layout.detail_additional_info_item,
										null);
								// Each item is prefixed with a bullet character and no space, for
								// example a "Garage" item shows as "•Garage".
								itemView.setText('\u2022'
										+ itemObj.get(j).toString());
								homeFactsData.addView(itemView);
							}
						}
					}

					// Shown only for a non-empty array that parses fully; a JSONException leaves
					// the table hidden, though items already added remain in the data container.
					homeFactsTable.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void fillAddressView(TextView addressView) {
		this.simpleTextViewFill(this.getAddress(),addressView);
	}
	
	public void fillAddressView(View view, int resource) {
		addressView = (TextView) view.findViewById(resource);
		this.simpleTextViewFill(this.getAddress(),addressView);
	}

	/**
	 * Foreclosures never show a count. Otherwise 1 gives "1 photo", 5 gives "5 photos", and 0
	 * hides the view with a single-space text.
	 */
	public void fillPictureCountView(TextView pictureCountView) {
		if (this.getPictureCount() > 0 && !this.isForeclosure()) {
			if (this.getPictureCount() == 1) {
				pictureCountView.setText(String.valueOf(this.getPictureCount()) + " photo");
			} else {
				pictureCountView.setText(String.valueOf(this.getPictureCount()) + " photos");
			}
			pictureCountView.setVisibility(View.VISIBLE);
		} else {
			pictureCountView.setText(" ");
			pictureCountView.setVisibility(View.GONE);
		}
	}
	
	public void fillPictureCountView(View view,int resource) {
		pictureCountView = (TextView) view.findViewById(resource);
		if (this.getPictureCount() > 0 && !this.isForeclosure()) {
			if (this.getPictureCount() == 1) {
				pictureCountView.setText(String.valueOf(this.getPictureCount()) + " photo");
			} else {
				pictureCountView.setText(String.valueOf(this.getPictureCount()) + " photos");
			}
			pictureCountView.setVisibility(View.VISIBLE);
		} else {
			pictureCountView.setText(" ");
			pictureCountView.setVisibility(View.GONE);
		}
	}
	/**
	 * All three views are reset to hidden first, so a listing without a recent price change shows
	 * nothing even in a recycled row.
	 */
	public void fillPriceReductionView (ImageView arrowView, TextView priceChangeView, TextView priceDateView) {

		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		arrowView.setVisibility(View.GONE);
		priceChangeView.setText(" ");
		priceChangeView.setVisibility(View.GONE);
		priceDateView.setText("");
		priceDateView.setVisibility(View.GONE);
		
		// Needs a positive change and a date; otherwise the reset above stays in effect.
		if (this.getPreviousPriceChange() > 0 && this.getPreviousPriceChangeDate() != null) {

			// Only show price changes from within the last year.
			if (DateCore.compareDate(this.getPreviousPriceChangeDate(), 365L)) {
				arrowView.setImageResource(R.drawable.ic_general_price_reduced_arrow);
				arrowView.setPadding(0, 0, 4, 0);
				arrowView.setVisibility(View.VISIBLE);
				// A 15000 reduction shows as "$15,000 " in a US locale. The date view then adds "
				// on " and the reformatted date, and if the date fails to parse the amount still
				// shows.
				priceChangeView.setText("$" + numFormat.format(this.getPreviousPriceChange()) + " ");
				priceChangeView.setVisibility(View.VISIBLE);
				try {
					Date fDate = df.parse(this.getPreviousPriceChangeDate());
					priceDateView.setText(" on "
							+ DateCore.dateToString(fDate));
					priceDateView.setVisibility(View.VISIBLE);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				arrowView.setVisibility(View.GONE);
				priceChangeView.setText(" ");
				priceChangeView.setVisibility(View.GONE);
				priceDateView.setText(" ");
				priceDateView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Looks the three views up by id, caches them in fields, and then applies the same
	 * reset-then-show rules as the overload above.
	 */
	public void fillPriceReductionView (View view, int arrowId, int decreaseId, int dateId) {

		arrowView = (ImageView) view.findViewById(arrowId);
		arrowView.setVisibility(View.GONE);
		priceChangeView = (TextView) view.findViewById(decreaseId);
		priceChangeView.setText(" ");
		priceChangeView.setVisibility(View.GONE);
		priceDateView = (TextView) view.findViewById(dateId);
		priceDateView.setText("");
		priceDateView.setVisibility(View.GONE);
		
		if (this.getPreviousPriceChange() > 0 && this.getPreviousPriceChangeDate() != null) {

			// The views are found again by the same ids, which returns the same views found at the
			// top of this method.
			arrowView = (ImageView) view.findViewById(arrowId);
			priceDateView = (TextView) view.findViewById(dateId);
			priceChangeView = (TextView) view.findViewById(decreaseId);

			// Only show price changes from within the last year.
			if (DateCore.compareDate(this.getPreviousPriceChangeDate(), 365L)) {
				arrowView.setImageResource(R.drawable.ic_general_price_reduced_arrow);
				arrowView.setPadding(0, 0, 4, 0);
				arrowView.setVisibility(View.VISIBLE);
				priceChangeView.setText("$" + numFormat.format(this.getPreviousPriceChange()) + " ");
				priceChangeView.setVisibility(View.VISIBLE);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					java.util.Date fDate = df.parse(this.getPreviousPriceChangeDate());
					priceDateView.setText(" on "
							+ DateCore.dateToString(fDate));
					priceDateView.setVisibility(View.VISIBLE);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				arrowView.setVisibility(View.GONE);
				priceChangeView.setText(" ");
				priceChangeView.setVisibility(View.GONE);
				priceDateView.setText(" ");
				priceDateView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the bedroom string built by setDetailBeds, hiding the view when the string is empty.
	 */
	public void fillBedroomView(TextView bedView) {
		this.simpleTextViewFill(this.getBeds(),bedView);
	}
	
	public void fillBedroomView(View view, int resource) {
		bedView = (TextView) view.findViewById(resource);
		this.simpleTextViewFill(this.getBeds(),bedView);
	}
	
	public void fillBathroomView(TextView bathView) {
		this.simpleTextViewFill(this.getBaths(),bathView);
	}
	
	/**
	 * Caches the looked-up view in bathView before filling it from the stored bathroom string.
	 */
	public void fillBathroomView(View view, int resource) {
		bathView = (TextView) view.findViewById(resource);
		this.simpleTextViewFill(this.getBaths(),bathView);
	}
	
	public void fillSqftView(TextView sqftView) {
		this.simpleTextViewFill(this.getSqft(),sqftView);
	}
	
	public void fillSqftView(View view, int resource) {
		sqftView = (TextView) view.findViewById(resource);
		this.simpleTextViewFill(this.getSqft(),sqftView);
	}
	
	/**
	 * Shows the property type string, which differs between the search and detail fills only
	 * through the flag they pass to the formatter.
	 */
	public void fillPropertyTypeView(TextView propertyTypeView) {
		this.simpleTextViewFill(this.getPropertyType(),propertyTypeView);
	}
	
	public void fillPropertyTypeView(View view, int resource) {
		propertyTypeView = (TextView) view.findViewById(resource);
		this.simpleTextViewFill(this.getPropertyType(),propertyTypeView);
	}
	
	public void setSearchListing(SearchListingModel searchListing) {
		this.searchListing = searchListing;
	}

	public SearchListingModel getSearchListing() {
		return searchListing;
	}

	public void setDetailListing(DetailListingModel detailListing) {
		this.detailListing = detailListing;
	}

	public DetailListingModel getDetailListing() {
		return detailListing;
	}
	
	public void setBedsBathsSqft(String bedsBathsSqft) {
		this.bedsBathsSqft = bedsBathsSqft;
	}

	public String getBedsBathsSqft() {
		return bedsBathsSqft;
	}

	public void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	public int getPictureCount() {
		return pictureCount;
	}
	
	public void setPreviousPriceChangeDate(String previousPriceChangeDate) {
		this.previousPriceChangeDate = previousPriceChangeDate;
	}

	public String getPreviousPriceChangeDate() {
		return previousPriceChangeDate;
	}

	public void setPreviousPriceChange(long previousPriceChange) {
		this.previousPriceChange = previousPriceChange;
	}

	public long getPreviousPriceChange() {
		return previousPriceChange;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
	
	/**
	 * Only an exactly empty string hides the view; a null string is not treated as empty here and
	 * is passed to setText with the view made visible.
	 */
	private void simpleTextViewFill(String str, TextView view) {
		if (!"".equals(str)) {
			view.setText(str);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setText(" ");
			view.setVisibility(View.GONE);
		}
	}

	public void setForeclosure(boolean isForeclosure) {
		this.isForeclosure = isForeclosure;
	}

	public boolean isForeclosure() {
		return isForeclosure;
	}

	public void setBeds(String beds) {
		this.beds = beds;
	}

	public String getBeds() {
		return beds;
	}

	public void setBaths(String baths) {
		this.baths = baths;
	}

	public String getBaths() {
		return baths;
	}
	
	public void setSqft(String sqft) {
		this.sqft = sqft;
	}

	public String getSqft() {
		return sqft;
	}
	
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getPropertyType() {
		return propertyType;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setHomeFactsJson(String homeFactsJson) {
		this.homeFactsJson = homeFactsJson;
	}

	public String getHomeFactsJson() {
		return homeFactsJson;
	}

	public void setFloorplan(List<FloorplanModel> floorplan) {
		this.floorplan = floorplan;
	}

	public List<FloorplanModel> getFloorplan() {
		return floorplan;
	}

	public void setOpenHouse(List<OpenHouseModel> openHouse) {
		this.openHouse = openHouse;
	}

	public List<OpenHouseModel> getOpenHouse() {
		return openHouse;
	}

	public void setPriceHistoryJson(String priceHistoryJson) {
		this.priceHistoryJson = priceHistoryJson;
	}

	public String getPriceHistoryJson() {
		return priceHistoryJson;
	}

	public void setSoldOn(String soldOn) {
		this.soldOn = soldOn;
	}

	public String getSoldOn() {
		return soldOn;
	}
	
	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	/**
	 * Must be set before a calendar tap completes, because sendRequest sends every result through
	 * this handler.
	 */
	public void setParentHandler(Handler handler) {
		this.parentHandler = handler;
	}

	public Handler getParentHandler() {
		return parentHandler;
	}
	
	// Sends the given message type to the parent handler from a timer thread.
	private void sendRequest(final int messageType) {
		// Each call creates its own Timer, and the task runs on that timer's thread with no delay.
		Timer timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = messageType;

				// The message code only selects a debug log line; the message itself carries just
				// the code in what.
				switch (messageType) {
				case 113:
					DrarerioDebug.log("DetailActivity *** loading details scheduled", 1);
					break;

				case 115:
					DrarerioDebug.log("DetailActivity *** loading favorites scheduled", 1);
					break;

				default:
					break;
				}
				// Handler.sendMessage delivers the message on the parent handler's own looper
				// thread, whatever thread the timer runs on.
				GenericViewFiller.this.getParentHandler().sendMessage(msg);
			}
		}, 0);
	}

	/**
	 * Set from the listing id by the fill chain.
	 */
	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}

	public long getPropertyId() {
		return propertyId;
	}
}
