/*
 * Models one notification (headline, byline, type, id, timestamp, read state and a list of
 * property previews), built from a JSON object or restored from a Parcel. The JSON constructor
 * passes the given email to each NotificationPropertyPreviewModel and pulls a urlHash query
 * parameter out of the notification's uri. writeToParcel and the Parcel constructor share one
 * fixed field order. After construction, the read state changes only through markRead.
 */
package com.drarerio.javacore.model;

import android.net.UrlQuerySanitizer;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.javacore.api.params.ApiParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationModel   implements Parcelable, ApiParams {

    public static final String NOTIFICATION_MODEL_KEY = "notification_model_key";

    public static final Parcelable.Creator<NotificationModel> CREATOR = new NotificationModelCreator();

    private String source;
    private String cardCTA;
    private String searchName;
    private String headline;
    private String byline;
    private String notificationType;
    private String notificationId;
    private int read;
    private String timestamp;
    private int found;
    private String urlHash;

    /**
     * Null only until a constructor runs. Both constructors assign a list, which is empty when
     * there are no properties.
     */
    private List<NotificationPropertyPreviewModel> list = null;

    public NotificationModel(Parcel inParcel) {
        source = inParcel.readString();
        cardCTA = inParcel.readString();
        searchName = inParcel.readString();
        headline = inParcel.readString();
        byline = inParcel.readString();
        notificationType = inParcel.readString();
        notificationId = inParcel.readString();
        timestamp = inParcel.readString();
        // found is read before read, matching the write order, and swapping these two ints would
        // silently exchange their values.
        found = inParcel.readInt();
        read = inParcel.readInt();
        urlHash = inParcel.readString();
        list = new ArrayList<NotificationPropertyPreviewModel>();
        inParcel.readTypedList(list, NotificationPropertyPreviewModel.CREATOR);
    }


    public NotificationModel(String email, JSONObject jsonObject) {

        // cardCTA becomes the name inside the cardCTA object, or an empty string when that object
        // is missing.
        JSONObject cardCTAJSON = jsonObject.optJSONObject("cardCTA");
        if(cardCTAJSON != null) {
            cardCTA =  cardCTAJSON.optString("name");
        }
        else {
            cardCTA = "";
        }
        searchName = jsonObject.optString("searchName");
        headline = jsonObject.optString("headline");
        byline = jsonObject.optString("byline");
        notificationType = jsonObject.optString("type");
        notificationId = jsonObject.optString("id");
        timestamp = jsonObject.optString("timestamp");
        found = jsonObject.optInt("found");
        source = jsonObject.optString("source");
        // read is kept as the raw int. A missing key gives 0, and markRead later sets it to 1.
        read = jsonObject.optInt("read");


        if (jsonObject.has("properties")) {

            JSONArray items = jsonObject.optJSONArray("properties");
            int count = items.length();

            list = new ArrayList<NotificationPropertyPreviewModel>();
            for(int i=0; i<count; i++){

                // Every preview receives the same email passed to this constructor, and the
                // previews keep the array's order.
                NotificationPropertyPreviewModel addItem = new NotificationPropertyPreviewModel(email, items.optJSONObject(i) );
                list.add(addItem);
            }


        } else {

            list = new ArrayList<NotificationPropertyPreviewModel>();
        }

        // urlHash is taken from the query string of uri through UrlQuerySanitizer. Without a uri
        // key it stays null.
        if (jsonObject.has("uri")) {
           String uri = jsonObject.optString("uri");
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(uri);
            urlHash = sanitizer.getValue("urlHash");
        }

    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(cardCTA);
        dest.writeString(searchName);
        dest.writeString(headline);
        dest.writeString(byline);
        dest.writeString(notificationType);
        dest.writeString(notificationId);
        dest.writeString(timestamp);
        dest.writeInt(found);
        dest.writeInt(read);
        dest.writeString(urlHash);
        // writeTypedList stores the count followed by each preview. readTypedList in the Parcel
        // constructor fills a fresh list from that data.
        dest.writeTypedList(list);

    }

    public final int getRead() {
        return read;
    }

    /**
     * Sets the flag to 1 whatever its previous value was. The change stays on this object, because
     * nothing in this method sends it anywhere else.
     */
    public final void markRead() {
       read = 1;
    }

    public final String getNotificationType() {
        return notificationType;
    }

    public final String getNotificationId() {
        return notificationId;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final List<NotificationPropertyPreviewModel> getList() {
        return list;
    }

    public final String getHeadline() {
        return headline;
    }

    public final String getByline() {
        return byline;
    }

	static final class NotificationModelCreator implements Parcelable.Creator<NotificationModel> {
		@Override
		public NotificationModel createFromParcel(Parcel in) {
			return new NotificationModel(in);
		}

		@Override
		public NotificationModel[] newArray(int size) {
			return new NotificationModel[size];
		}
	}
}
