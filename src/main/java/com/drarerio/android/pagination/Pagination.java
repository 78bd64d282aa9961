/*
 * Shows or hides the next and previous arrows for results paged 25 at a time, and turns arrow taps
 * into a delayed message on the caller's Handler. setUpMapPagination must run first, because it
 * looks up the arrow views that setUpPagination changes and attaches the tap listeners. A tap
 * clears the map's overlays and detail bubble. fireQuery then shows the progress row and schedules
 * message 105 with NEXT or PREVIOUS in arg1 for the handler's owner.
 */
package com.drarerio.android.pagination;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.maps.MapView;
import com.drarerio.android.R;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.ui.BubbleLayout;

import java.util.Timer;
import java.util.TimerTask;

public class Pagination {

	private Handler mHandler = null;
	private View mainView;
	private MapView mapView;
	private Context context;
	private BubbleLayout propertyDetailsBallon;
	
	public static final int NEXT = 1;
	public static final int PREVIOUS = 2;
	
	private int totalPages, nextPage, previousPage;
	private float floatPages;
	private Timer timer;
	
	private ImageView nextView;
	private ImageView previousView;
	
	public Pagination(Context c, View lv, Handler h) {
		this.mainView = lv;
		this.context = c;
		setHandler(h);
	}
	
	public Pagination(Context c, MapView mv, View fv, Handler h) {
		this.mapView = mv;
		this.context = c;
		this.mainView = fv;
		setHandler(h);
	}
	
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}
	
	/**
	 * Page 0 is treated as page 1. For example, 51 results gives 51/25 = 2.04, which rounds up to
	 * 3 pages. On page 3 the next page would be 4, which exceeds 3, so next is hidden. On page 1
	 * the previous page would be 0, so previous is hidden.
	 */
	private void setUpPagination(int currentPage, int totalResults) {
		if (currentPage == 0) {
			currentPage = 1;
		}
		
		nextPage = currentPage + 1;
		previousPage = currentPage - 1;
		floatPages = totalResults / 25f;
		totalPages = (int) Math.ceil(floatPages);
		
		if (nextPage <= totalPages && totalResults > 0) {
			nextView.setVisibility(View.VISIBLE);
		}
		else {
			nextView.setVisibility(View.INVISIBLE);
		}
		
		if (previousPage < 1) {
			previousView.setVisibility(View.INVISIBLE);
		}
		else {
			previousView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setUpMapPagination(int currentPage, int totalResults) {
		nextView = (ImageView)mainView.findViewById(R.id.next_action);
		previousView = (ImageView)mainView.findViewById(R.id.previous_action);
		
		setUpPagination(currentPage, totalResults);
		
		nextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearLayouts();
				fireQuery(true);
			}
		});
		
		previousView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearLayouts();
				fireQuery(false);
			}
		});
		
	}

	public void fireQuery(final boolean isNext) {
		
		if (mainView != null) {
			/* show progress bar */
			LinearLayout progressBar = (LinearLayout) mainView.findViewById(R.id.progress);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		// Cancelling the pending timer before scheduling a new one collapses taps made within 200
		// ms into a single message for the last tap.
		if (mHandler != null) {
			// remove existing timer
			if (timer != null) {
				timer.cancel();
			}

			// call new timer to fire off query.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					// This runs on the Timer's background thread, and sendMessage passes the
					// message to the Handler's own thread.
					Message msg = new Message();
					msg.what = 105;
					if (isNext) {
						msg.arg1 = NEXT;
					}
					else {
						msg.arg1 = PREVIOUS;
					}
					mHandler.sendMessage(msg);
				}
			}, 200L);
		} else {
			DrarerioDebug.log("Pagination *** mHandler is null", 0);
		}
	}
	
	public void setPropertyDetailsBallon(BubbleLayout p) {
		propertyDetailsBallon = p;
	}
	
	public void clearLayouts() {
		mapView.getOverlays().clear();
		mapView.removeView(propertyDetailsBallon);
		mapView.postInvalidate();
	}
}
