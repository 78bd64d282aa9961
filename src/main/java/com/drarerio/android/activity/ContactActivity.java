/*
 * Shows a contact form for one listing and sends it through the contact API, handing the outcome
 * back to the caller as an activity result. onCreate binds to DrarerioBackgroundService, reads the
 * signed-in account's id, name and email, fills the header, phone row, badges, thumbnail and
 * message template from the launching intent's extras, and records an analytics page view. Send
 * validates the form and calls callContactApi, which builds ContactAPIParams from fields set in
 * onCreate and runs the call on a Timer thread. That call relies on backgroundService, which only
 * onServiceConnected sets. Tapping the phone number opens a confirmation dialog that places the
 * call.
 */
package com.drarerio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.core.ImageDownloader;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.service.DrarerioBackgroundService;
import com.drarerio.android.core.ui.LoadingAnimation;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.api.ContactAPI;
import com.drarerio.javacore.api.ContactAPIParams;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.utils.StringCore;
import com.drarerio.javacore.utils.ValidateCore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Class used to allow users to contact someone interested in property.
 */
public class ContactActivity extends Activity {
   private LoadingAnimation loadingAnim;
   private LinearLayout progressBar;
   private ImageDownloader imageDownloader = null;
   /**
    * Launch extras, read later by the click listeners and the send task; the logo click swaps in
    * an empty Bundle when it is null.
    */
   private Bundle intentBundle = null;
   private Handler guiHandler = new Handler();
   /**
    * A new Timer is created for every send, so each attempt runs on its own thread.
    */
   private Timer timer;
   /**
    * Stays 0 when the extras carry no property id, and that 0 is sent as the listing id.
    */
   private long propertyId;
   /**
    * Stays null when the activity starts with no extras at all; with extras but no index type it
    * becomes "For Sale".
    */
   private String indexType;
   private String userAccountEmail;
   private String contactName;
   private LayoutInflater li;
   /**
    * A single inflated toast layout, reused for every validation message.
    */
   private View alertLayout;
   private String userName;
   /**
    * Stays 0 and userName stays null when no account is signed in.
    */
   private int userId;
   /**
    * Written on the timer thread by callContactApi.
    */
   private MetaDataModel contactResult;

   private DrarerioBackgroundService backgroundService = null;
   /**
    * Decides whether onDestroy calls unbindService.
    */
   private boolean mIsBoundToService = false;

   private ServiceConnection mConnection = new ServiceConnection() {
         @Override
         public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cast requires the service's binder to be a DrarerioBinder; any other binder type
            // throws ClassCastException here.
            backgroundService = ((DrarerioBackgroundService.DrarerioBinder)binder).getService();
            // Setting the flag makes onDestroy unbind this connection.
            mIsBoundToService = true;
         }

         @Override
         public void onServiceDisconnected(ComponentName className) {
            // With the flag cleared, onDestroy skips unbindService.
            mIsBoundToService = false;
            backgroundService = null;
         }
   };

   /** Omniture config */
   private OmnitureConfig omnitureConfig = new OmnitureAppConfig();

   /**
    * Called when an activity is first started.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Paired with onActivityDestroyed in onDestroy.
      AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();

      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      // Window features must be requested before setContentView, or the framework throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      // Setup a service connection
      Intent serviceIntent = new Intent(this, DrarerioBackgroundService.class);
      // Binding is asynchronous, so backgroundService stays null until onServiceConnected runs.
      bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);

      /*
       * Set user info
       */
      if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()) {
         // Only signed-in users get an id and name; callContactApi turns a null name into "Unknown
         // Name".
         userId = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId();
         userName = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName();
      }

      setContentView(R.layout.contact);
      li = getLayoutInflater();
      // Inflated once against the toast root so generateResultsDialog can reuse it.
      alertLayout = li.inflate(R.layout.toast_no_results,
            (ViewGroup)findViewById(R.id.toast_layout_root));

      progressBar = (LinearLayout)findViewById(R.id.progress);
      loadingAnim = new LoadingAnimation(progressBar, guiHandler);
      imageDownloader = ImageDownloader.getInstance(getApplicationContext());

      /*
       * Set the page title.
       */
      TextView headerTitle = (TextView)findViewById(R.id.header_title);
      headerTitle.setText(R.string.contact);

      // Prefills the sender field so a signed-in user need not type the address.
      userAccountEmail = DrarerioAccountUtils.getInstance(getApplicationContext()).getAccountEmail();

      if (userAccountEmail != null) {
         EditText from = (EditText)findViewById(R.id.contact_from);
         from.setText(userAccountEmail);
      }

      /*
       * Get bundle info from activities that call this one
       */
      intentBundle = getIntent().getExtras();
      // Without extras, none of the contact details, message template or page view below are set.
      if (intentBundle != null) {
         /*
          * See if the property id is set.
          */
         if (intentBundle.containsKey(DrarerioBundle.PROPERTY_ID))
            propertyId = intentBundle.getLong(DrarerioBundle.PROPERTY_ID);

         if (intentBundle.containsKey(DrarerioBundle.INDEX_TYPE)) {
            indexType = intentBundle.getString(DrarerioBundle.INDEX_TYPE);
         } else {
            indexType = "For Sale";
         }

         TextView nameView = (TextView)findViewById(R.id.contact_name);

         if (intentBundle.containsKey(DrarerioBundle.CONTACT_NAME)) {
            contactName = intentBundle.getString(DrarerioBundle.CONTACT_NAME);

            // Null, empty and the literal text "null" all show "Contact Property". The contactName
            // field still keeps the raw value, so the text "null" would still be sent as nameTo.
            if (contactName == null) {
               nameView.setText("Contact Property");
            } else if (!contactName.equals("") && !contactName.equals("null")) {
               nameView.setText(intentBundle.getString(DrarerioBundle.CONTACT_NAME));
            } else {
               nameView.setText("Contact Property");
            }
         } else {
            nameView.setText("Contact Property");
         }
         // The phone row is made visible only for a present, non-empty number; otherwise this code
         // leaves it untouched.
         if (intentBundle.containsKey(DrarerioBundle.CONTACT_TELEPHONE)
               && intentBundle.getString(DrarerioBundle.CONTACT_TELEPHONE) != null
               && !("".equals(intentBundle.getString(DrarerioBundle.CONTACT_TELEPHONE)))) {
            TextView telView = (TextView)findViewById(R.id.contact_phone);
            TableRow telTableView = (TableRow)findViewById(R.id.contact_phone_row);
            telView.setText(intentBundle.getString(DrarerioBundle.CONTACT_TELEPHONE));
            telView.setTextColor(Color.BLUE);
            telTableView.setVisibility(View.VISIBLE);

            telView.setOnClickListener(new OnClickListener() {
               public void onClick(View view) {
                  // Example: a contact page string plus indexType "For Rent" gives "<contact page
                  // string>:For Rent".
                  String pageName = getResources().getString(R.string.omniture_detail_contact) + ":" + indexType;
                  String clickName = getResources().getString(R.string.omniture_module_top)
                        + "|"
                        + getResources().getString(R.string.omniture_element_phonelink);

                  showDialConfirmationDialog(pageName, clickName,
                        intentBundle.getString(DrarerioBundle.CONTACT_TELEPHONE), contactName);
               }
            });

         }
         ImageView proImage = (ImageView)findViewById(R.id.contact_pro);

         // Compares in lower case, so "Pro", "PRO" and "pro" all show the badge; the badge is left
         // as laid out when the key is missing.
         if (intentBundle.containsKey(DrarerioBundle.CONTACT_TYPE)) {
            if (intentBundle.getString(DrarerioBundle.CONTACT_TYPE) != null
                  && "pro".equals(intentBundle.getString(DrarerioBundle.CONTACT_TYPE).toLowerCase())) {
               proImage.setVisibility(View.VISIBLE);
            } else {
               proImage.setVisibility(View.GONE);
            }
         }

         ImageView contactImage = (ImageView)findViewById(R.id.contact_thumb);

         // The thumbnail is fetched only when the extras carry a non-null image URL.
         if (intentBundle.containsKey(DrarerioBundle.CONTACT_URL)) {
            if (intentBundle.getString(DrarerioBundle.CONTACT_URL) != null) {
               imageDownloader.download(intentBundle.getString(DrarerioBundle.CONTACT_URL),
                     contactImage);
               contactImage.setVisibility(View.VISIBLE);
            } else {
               contactImage.setVisibility(View.GONE);
            }

         }

         Resources res = getResources();

         String source = res.getString(R.string.contact_message);
         String find = "__ADDRESS__";
         String replace = intentBundle.getString(DrarerioBundle.MOBILE_URL);
         String text;

         // Every "__ADDRESS__" in the template is replaced with the listing's mobile URL. Without
         // that URL, the message field keeps its layout text.
         if (replace != null) {
            Pattern pattern = Pattern.compile(find);
            Matcher matcher = pattern.matcher(source);

            text = matcher.replaceAll(replace);

            text = StringCore.convertMobileUrlToWWWUrl(text);

            EditText messageView = (EditText)findViewById(R.id.contact_message);

            messageView.setText(text);
         }

         // The location must be set before trackPageView so it goes with this page view, and it is
         // cleared afterwards so later tracking does not reuse it.
         AnalyticsManager manager = AnalyticsManager.getInstance(getApplication(), omnitureConfig);
         /*
          * Set location for omniture tag
          */
         manager.setLocation(intentBundle.getString(DrarerioBundle.STATE),
               intentBundle.getString(DrarerioBundle.CITY),
               intentBundle.getString(DrarerioBundle.NEIGHBORHOOD),
               intentBundle.getString(DrarerioBundle.ZIP));

         // Uses the same "<page>:<indexType>" name that the phone click reports.
         String omniStr = getResources().getString(R.string.omniture_detail_contact) + ":" + indexType;

         manager.trackPageView(omniStr);

         /**
          * Reset location after it has been sent to the server
          */
         manager.clearLocation();

      }

      // Cancel still returns RESULT_OK; the caller tells outcomes apart by the "cancel", "success"
      // or "data_error" extra.
      Button cancelBtn = (Button)findViewById(R.id.cancel_btn);
      cancelBtn.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            Intent resultIntent = new Intent();
            // Create a new Bundle and add data to it
            Bundle b = new Bundle();
            b.putBoolean("cancel", true);
            resultIntent.putExtras(b);

            // Set the result of the activity and then finish it
            setResult(RESULT_OK, resultIntent);
            finish();
         }
      });

      Button sendBtn = (Button)findViewById(R.id.send_btn);
      sendBtn.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            // Checks run in order: empty email, malformed email, empty message. The first failure
            // shows a toast and focuses its field, and only a fully valid form reaches
            // callContactApi.
            EditText from = (EditText)findViewById(R.id.contact_from);
            String fromEmail = from.getText().toString();

            EditText message = (EditText)findViewById(R.id.contact_message);
            String fromMessage = message.getText().toString();

            /*
             * Display toast for missing data or bad email addresses
             */
            if (fromEmail == null || "".equals(fromEmail)) {
               DrarerioActivityHelper.generateResultsDialog(getApplicationContext(),
                     alertLayout,
                     getResources().getString(R.string.my_drarerio_missing_data));
               from.requestFocus();
            } else if (!ValidateCore.isValidEmailAddress(fromEmail)) {
               DrarerioActivityHelper.generateResultsDialog(getApplicationContext(),
                     alertLayout,
                     getResources().getString(R.string.my_drarerio_bad_email));
               from.requestFocus();
            } else if (fromMessage == null || "".equals(fromMessage)) {
               DrarerioActivityHelper.generateResultsDialog(getApplicationContext(),
                     alertLayout,
                     getResources().getString(R.string.my_drarerio_missing_data));
               message.requestFocus();
            } else {
               callContactApi(fromMessage, fromEmail);
            }
         }
      });

      // Hides the debug text inside the debug row.
      DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));

      ImageView logoButton = (ImageView)findViewById(R.id.header_logo);
      logoButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // Returns to DrarerioActivity with this screen's extras attached.
            Intent i = new Intent(getApplicationContext(), DrarerioActivity.class);
            if (intentBundle == null) {
               // Gives putExtras a Bundle to copy when the activity started without extras.
               intentBundle = new Bundle();
            }
            i.putExtras(intentBundle);
            // REORDER_TO_FRONT brings an existing DrarerioActivity instance forward instead of
            // stacking a new one.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
         }
      });

   }

   /**
    * Saves the instance state.
    */
   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
   }

   /**
    * Restores the intent bundle from the launching intent.
    */
   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Reloads from the launching intent rather than from savedInstanceState, since
      // onSaveInstanceState stores nothing extra.
      intentBundle = getIntent().getExtras();
   }

   @Override
   public Object onRetainNonConfigurationInstance() {
      // Hands the launch extras to the instance recreated after a configuration change.
      return intentBundle;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

      // Unbinds only while the connection reports a live binding.
      if (mIsBoundToService) {
         unbindService(mConnection);
      }
      AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   /**
    * Displays dialog asking user if they really want to call the number they have highlighted.
    */
   private void showDialConfirmationDialog(final String pageName, final String clickName, final String phoneNumber, String contactName) {
      // One-off dialog built from a two-button layout; the yes button places the call and the no
      // button dismisses.
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.custom_dialog_message_choice);
      dialog.setCancelable(true);
      dialog.setOnKeyListener(new OnKeyListener() {
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first Back press dismisses. Returning false leaves the event unconsumed, so
            // default dialog key handling still runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
               dialog.dismiss();
            }
            return false;
         }
      });

      TextView title = (TextView)dialog.findViewById(R.id.custom_title);
      title.setText("Call");

      ImageView titleImage = (ImageView)dialog.findViewById(R.id.custom_title_image);
      titleImage.setImageResource(R.drawable.ic_general_circle_arrow);

      TextView message = (TextView)dialog.findViewById(R.id.custom_message);

      // Example: name "Sales Office" and number "555-0100" show as two lines; a null name shows
      // only the number.
      if (contactName == null) {
         message.setText(phoneNumber);
      } else {
         message.setText(contactName + '\n' + phoneNumber);
      }

      Button cancel = (Button)dialog.findViewById(R.id.no_btn);
      cancel.setText(R.string.dialog_cancel);
      cancel.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            dialog.dismiss();
         }
      });

      Button call = (Button)dialog.findViewById(R.id.yes_btn);
      call.setText(R.string.dialog_call);
      call.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            callNumber(pageName, clickName, phoneNumber);
         }
      });

      dialog.show();
   }

   /*
    * Call a phone number
    */
   private void callNumber(String pageName, String clickName, String phoneNumber) {
      // A null number does nothing, and no click is tracked.
      if (phoneNumber != null) {
         Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, clickName);
         // Example: "555-123-4567" becomes "tel:1 555-123-4567". ACTION_CALL dials directly
         // without the dialer's confirmation and needs the CALL_PHONE permission.
         String uri = "tel:" + "1 " + phoneNumber;
         Intent intent = new Intent(Intent.ACTION_CALL);
         intent.setData(Uri.parse(uri));
         startActivity(intent);
      }
   }

   private void callContactApi(final String fromMessage, final String fromEmail) {
      DrarerioDebug.log("callContactApi", 0);
      // The loading indicator is dismissed on the path where doAPICall returns.
      loadingAnim.showLoading();

      // A delay of 0 runs the task at once on the Timer's background thread, so the network call
      // stays off the UI thread.
      timer = new Timer();
      TimerTask timertask = new TimerTask() {
         public void run() {
            /*
             * Create the search string from the parameters list
             */
            final ContactAPIParams searchParam = new ContactAPIParams();
            // Combines the form text with values captured in onCreate: property id, user id, index
            // type and contact name.
            searchParam.setMessage(fromMessage);

            searchParam.setEmailFrom(fromEmail);
            searchParam.setListingId(propertyId);
            searchParam.setUserIdFrom(userId);
            searchParam.setIndexType(indexType);

            // A recipient address is added only when the extras carry one.
            if (intentBundle != null && intentBundle.containsKey(DrarerioBundle.CONTACT_EMAIL)) {
               searchParam.setEmailTo(intentBundle.getString(DrarerioBundle.CONTACT_EMAIL));
            }

            if (contactName != null) {
               searchParam.setNameTo(contactName);
            }

            // Sender name: a non-empty signed-in name is used as is, an empty one becomes "Not
            // Specified", and null (signed out) becomes "Unknown Name".
            if (userName != null) {
               if (!"".equals(userName)) {
                  searchParam.setNameFrom(userName);
               } else {
                  searchParam.setNameFrom("Not Specified");
               }
            } else {
               searchParam.setNameFrom("Unknown Name");
            }

            DrarerioDebug.log("callContactApi *** get results", 2);

            // 3 selects the contact API caller
            ContactAPI apiInstance = (ContactAPI)backgroundService.getAPIFactory().getAPICaller(3);

            try {
               apiInstance.setParams(searchParam);

               DrarerioDebug.log("api url = " + apiInstance.getApiUrl(), 1);

               DrarerioDebug.log("callContactApi *** updating", 1);

               contactResult = apiInstance.doAPICall();

               // Create intent to return
               Intent resultIntent = new Intent();
               // Create a new Bundle and add data to it
               Bundle b = new Bundle();
               // A status code of 0 means success; any other code is reported as "data_error".
               // Both return RESULT_OK.
               if (contactResult.getStatusCode() == 0) {
                  b.putBoolean("success", true);
               } else {
                  b.putBoolean("data_error", true);
               }
               loadingAnim.dismissLoading();
               resultIntent.putExtras(b);

               // Set the result of the activity and then finish it
               setResult(RESULT_OK, resultIntent);
               finish();
               // Returning skips the fallback error result below.
               return;
            } catch (ParameterException e) {
               // Each of the four exceptions only prints its trace and falls through to the
               // "data_error" result.
               e.printStackTrace();
            } catch (JSONException e) {
               e.printStackTrace();
            } catch (IOException e) {
               e.printStackTrace();
            } catch (java.net.URISyntaxException e1) {
               e1.printStackTrace();
            }

            // Create intent to return
            Intent resultIntent = new Intent();
            // Create a new Bundle and add data to it
            Bundle b = new Bundle();
            b.putBoolean("data_error", true);
            resultIntent.putExtras(b);

            // Set the result of the activity and then finish it
            setResult(RESULT_OK, resultIntent);
            finish();
         }
      };
      // Scheduled once, with no repeat period.
      timer.schedule(timertask, 0);

   }

}
