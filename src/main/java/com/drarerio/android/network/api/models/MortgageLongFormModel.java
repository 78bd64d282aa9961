/*
 * Holds the parsed long mortgage form response and carries it as a Parcelable. parseJson reads the
 * "result" object into a list of MortgageQuestionModel fields, a Disclaimer with its links, a
 * ModalDisclaimer and fail text. In a parcel the modal disclaimer travels as the JSON text kept at
 * parse time and is rebuilt from that text on read, while the other parts use their own Parcelable
 * pairs.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole long mortgage form: its question fields, disclaimer, modal disclaimer and fail text.
 * It is filled by parseJson() rather than by a constructor.
 */
public class MortgageLongFormModel implements Parcelable, JsonModel {
    /**
     * Filled in place: each parseJson call appends to this list, so parsing twice into one
     * instance repeats the fields.
     */
    private List<MortgageQuestionModel> mDisplayFields = new ArrayList<>();
    private Disclaimer mDisclaimer;
    private ModalDisclaimer mModalDisclaimer;
    /**
     * JSON text of the modal disclaimer, kept so writeToParcel can send it and the Parcel
     * constructor can rebuild mModalDisclaimer from it.
     */
    private String mModalDisclaimerJson;
    private String mFailText;

    public MortgageLongFormModel() {
    }

    @Override
    public void parseJson(JSONObject json) {
        // Without a "result" object nothing changes: the list stays as it was and the other fields
        // keep their current values, null on a new instance.
        JSONObject jsonResult = json.optJSONObject("result");
        if (jsonResult != null) {
            JSONArray jsonFields = jsonResult.optJSONArray("display_fields");

            JSONObject jsonDisclaimer = jsonResult.optJSONObject("disclaimer");
            if (jsonDisclaimer != null) {
                mDisclaimer = new Disclaimer(jsonDisclaimer);
            }

            // Each element must be a JSON object, since the MortgageQuestionModel constructor
            // reads straight from what optJSONObject returns.
            if (jsonFields != null && jsonFields.length() > 0) {
                for (int i = 0, count = jsonFields.length(); i < count;
                     ++i) {
                    mDisplayFields.add(new MortgageQuestionModel(jsonFields.optJSONObject(i)));
                }
            }

            JSONObject jsonModalDisclaimer = jsonResult.optJSONObject("modal_disclaimer");
            // The object and its text are set together, so a parse leaves both null or both
            // filled.
            if (jsonModalDisclaimer != null) {
                mModalDisclaimer = new ModalDisclaimer(jsonModalDisclaimer);
                mModalDisclaimerJson = jsonModalDisclaimer.toString();
            }

            // optString gives "" rather than null when "fail_text" is missing.
            mFailText = jsonResult.optString("fail_text");
        }
    }

    public Disclaimer getDisclaimer() {
        return mDisclaimer;
    }

    public List<MortgageQuestionModel> getDisplayFields() {
        return mDisplayFields;
    }

    public String getFailText() {
        return mFailText;
    }

    public ModalDisclaimer getModalDisclaimer() {
        return mModalDisclaimer;
    }

    /**
     * These four writes must stay in step with the reads in the Parcel constructor;
     * mModalDisclaimer itself is not written, only its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mDisplayFields);
        dest.writeParcelable(this.mDisclaimer, flags);
        dest.writeString(this.mFailText);
        dest.writeString(this.mModalDisclaimerJson);
    }

    protected MortgageLongFormModel(Parcel in) {
        this.mDisplayFields = in.createTypedArrayList(MortgageQuestionModel.CREATOR);
        this.mDisclaimer = in.readParcelable(Disclaimer.class.getClassLoader());
        this.mFailText = in.readString();
        this.mModalDisclaimerJson = in.readString();
        // Null text means no modal disclaimer was parsed, so mModalDisclaimer stays null; a parse
        // failure here also leaves it null.
        if (this.mModalDisclaimerJson != null) {
            try {
                this.mModalDisclaimer = new ModalDisclaimer(new JSONObject(this.mModalDisclaimerJson));
            } catch (JSONException e) {
                // The text was produced by JSONObject.toString(), so it parses back.
            }
        }
    }

    public static final Parcelable.Creator<MortgageLongFormModel> CREATOR = new Parcelable.Creator<MortgageLongFormModel>() {
        @Override
        public MortgageLongFormModel createFromParcel(Parcel source) {
            return new MortgageLongFormModel(source);
        }

        @Override
        public MortgageLongFormModel[] newArray(int size) {
            return new MortgageLongFormModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Disclaimer copy with the links attached to it.
     */
    public static class Disclaimer implements Parcelable {
        private String copy;
        private Link[] links;

        public static class Link implements Parcelable {
            private String target;
            private String url;

            public Link(JSONObject json) {
                // target and url are "" when missing from the JSON.
                this.target = json.optString("target");
                this.url = json.optString("url");
            }

            public String getTarget() {
                return target;
            }

            public String getUrl() {
                return url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.target);
                dest.writeString(this.url);
            }

            protected Link(Parcel in) {
                this.target = in.readString();
                this.url = in.readString();
            }

            public static final Creator<Link> CREATOR = new Creator<Link>() {
                @Override
                public Link createFromParcel(Parcel source) {
                    return new Link(source);
                }

                @Override
                public Link[] newArray(int size) {
                    return new Link[size];
                }
            };
        }

        public Disclaimer(JSONObject json) {
            this.copy = json.optString("copy");

            JSONArray jsonLinks = json.optJSONArray("links");
            // Without a "links" array, links stays null rather than empty; with one, it has as
            // many slots as the array, and each element must be a JSON object for the Link
            // constructor.
            if (jsonLinks != null) {
                links = new Link[jsonLinks.length()];
                for (int i = 0; i < jsonLinks.length(); ++i) {
                    links[i] = new Link(jsonLinks.optJSONObject(i));
                }
            }
        }

        public String getCopy() {
            return copy;
        }

        public Link[] getLinks() {
            return links;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.copy);
            // A null links array comes back as null, since createTypedArray returns null for an
            // array written as null.
            dest.writeTypedArray(this.links, flags);
        }

        protected Disclaimer(Parcel in) {
            this.copy = in.readString();
            this.links = in.createTypedArray(Link.CREATOR);
        }

        public static final Creator<Disclaimer> CREATOR = new Creator<Disclaimer>() {
            @Override
            public Disclaimer createFromParcel(Parcel source) {
                return new Disclaimer(source);
            }

            @Override
            public Disclaimer[] newArray(int size) {
                return new Disclaimer[size];
            }
        };
    }
}
