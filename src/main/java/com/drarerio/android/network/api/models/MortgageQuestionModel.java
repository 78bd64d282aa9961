/*
 * Parses one question of the long mortgage form from JSON and carries it as a Parcelable. The
 * constructor collects conditional labels (texts, subtexts, defaults), option values, a fail rule
 * and plain settings, and normalizes the type to a FIELD_TYPE constant. Labels and the question
 * itself hang on a Criteria key/value condition, while FailCriteria holds bounds and disallowed
 * values. The parcel carries only part of the state: the fail rule and error text are not written,
 * so a copy rebuilt from a parcel has both null.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MortgageQuestionModel implements Parcelable  {
    private Criteria mCriteria;
    private List<ConditionalLabel> mTexts = new ArrayList<>();
    private List<ConditionalLabel> mSubtexts = new ArrayList<>();
    private String mFieldName;
    private boolean mIsRequired;
    private String mType;
    private String mTypeDetail;
    private String mValidation;
    private List<ConditionalLabel> mDefaults = new ArrayList<>();
    private List<OptionValues> mValues = new ArrayList<>();
    private String mCategoryDisplay;
    private String mErrorText;
    /**
     * Null unless the JSON has a "fail" object; not parceled.
     */
    private FailCriteria failCriteria;


    public static final String FIELD_TYPE_LIST = "list";
    public static final String FIELD_TYPE_TEXT = "string";

    public static final String FIELD_TYPE_DISPLAY = "display";
    public static final String FIELD_TYPE_NEWYORK = "newyork";
    public static final String FIELD_TYPE_UNKNOWN = "unknown";

    public MortgageQuestionModel(JSONObject json) {
        mCriteria = new Criteria(json.optJSONObject("criteria"));
        // "Get Pre-Qualified" is used when "categoryDisplay" is absent.
        mCategoryDisplay = json.optString("categoryDisplay", "Get Pre-Qualified");

        JSONArray displays = json.optJSONArray("displays");
        if (displays != null && displays.length() > 0) {
            for (int i = 0, count = displays.length(); i < count; ++i) {
                mTexts.add(new ConditionalLabel(displays.optJSONObject(i)));
            }
        }

        // Both sources add up: "subdisplays" entries come first, then a plain "subdisplay" string
        // is appended as one more label with no criteria. Example: two array entries plus
        // "subdisplay" give three subtexts.
        JSONArray subdisplays = json.optJSONArray("subdisplays");
        if (subdisplays != null && subdisplays.length() > 0) {
            for (int i = 0, count = subdisplays.length(); i < count; ++i) {
                mSubtexts.add(new ConditionalLabel(subdisplays.optJSONObject(i)));
            }
        }
        if (json.has("subdisplay")) {
            mSubtexts.add(new ConditionalLabel(json.optString("subdisplay")));
        }

        // Unlike subtexts, defaults use one source: the single "default" string is read only when
        // "defaults" is missing or empty.
        JSONArray defaults = json.optJSONArray("defaults");
        if (defaults != null && defaults.length() > 0) {
            for (int i = 0, count = defaults.length(); i < count; ++i) {
                mDefaults.add(new ConditionalLabel(defaults.optJSONObject(i)));
            }
        } else if (json.has("default")) {
            mDefaults.add(new ConditionalLabel(json.optString("default")));
        }

        // optJSONObject returns null for a missing or non-object "fail", which leaves failCriteria
        // null.
        JSONObject failCriteriaObject = json.optJSONObject("fail");

        if (failCriteriaObject != null) {
            failCriteria = new FailCriteria(failCriteriaObject);
        }

        mFieldName = json.optString("name");
        // A missing "required" key counts as required.
        mIsRequired = json.optBoolean("required", true);
        // A missing "type" reads as "" and normalizes to "unknown".
        mType = normalizeType(json.optString("type"));
        // The null fallbacks make typeDetail, validation and the error text null, not "", when
        // their keys are missing.
        mTypeDetail = json.optString("typeDetail", null);
        mValidation = json.optString("validation", null);

        JSONArray optionValues = json.optJSONArray("values");
        if (optionValues != null && optionValues.length() > 0) {
            for (int i = 0, count = optionValues.length(); i < count; ++i) {
                mValues.add(new OptionValues(optionValues.optJSONObject(i)));
            }
        }

        // Kept on this object but not written to the parcel.
        mErrorText = json.optString("errorMessage", null);
    }

    /**
     * "list", "string", "display" and "newyork" map to themselves; any other value, null included,
     * becomes "unknown".
     */
    private String normalizeType(String type) {
        if (FIELD_TYPE_LIST.equals(type)) {
            return FIELD_TYPE_LIST;
        } else if (FIELD_TYPE_TEXT.equals(type)) {
            return FIELD_TYPE_TEXT;
        } else if (FIELD_TYPE_DISPLAY.equals(type)) {
            return FIELD_TYPE_DISPLAY;
        } else if (FIELD_TYPE_NEWYORK.equals(type)) {
            return FIELD_TYPE_NEWYORK;
        } else {
            return FIELD_TYPE_UNKNOWN;
        }
    }

    public String getCategoryDisplay() {
        return mCategoryDisplay;
    }

    public Criteria getCriteria() {
        return mCriteria;
    }

    public List<ConditionalLabel> getDefaults() {
        return mDefaults;
    }

    public String getErrorText() {
        return mErrorText;
    }
    public FailCriteria getFailCriteria() {
        return failCriteria;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    public List<ConditionalLabel> getSubtexts() {
        return mSubtexts;
    }

    public List<ConditionalLabel> getTexts() {
        return mTexts;
    }

    public String getType() {
        return mType;
    }

    public String getTypeDetail() {
        return mTypeDetail;
    }

    public String getValidation() {
        return mValidation;
    }

    public List<OptionValues> getValues() {
        return mValues;
    }

    public void setCriteria(Criteria criteria) {
        this.mCriteria = criteria;
    }

    /**
     * Writes must match the Parcel constructor read for read; failCriteria and mErrorText have no
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mCriteria, flags);
        dest.writeTypedList(this.mTexts);
        dest.writeTypedList(this.mSubtexts);
        dest.writeString(this.mFieldName);
        dest.writeByte(this.mIsRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.mType);
        dest.writeString(this.mTypeDetail);
        dest.writeString(this.mValidation);
        dest.writeTypedList(this.mDefaults);
        dest.writeTypedList(this.mValues);
        dest.writeString(this.mCategoryDisplay);
    }

    /**
     * Stores the value as given, without normalizeType; a parcel round trip normalizes it, so
     * setType("date") comes back as "unknown".
     */
    public void setType(String newType){
        this.mType = newType;
    }

    public void setFieldName(String value){
        this.mFieldName = value;
    }

    /**
     * Reads in the order writeToParcel writes and re-normalizes the type; failCriteria and
     * mErrorText are not read, so they stay null.
     */
    protected MortgageQuestionModel(Parcel in) {
        this.mCriteria = in.readParcelable(Criteria.class.getClassLoader());
        this.mTexts = in.createTypedArrayList(ConditionalLabel.CREATOR);
        this.mSubtexts = in.createTypedArrayList(ConditionalLabel.CREATOR);
        this.mFieldName = in.readString();
        this.mIsRequired = in.readByte() != 0;
        this.mType = normalizeType(in.readString());
        this.mTypeDetail = in.readString();
        this.mValidation = in.readString();
        this.mDefaults = in.createTypedArrayList(ConditionalLabel.CREATOR);
        this.mValues = in.createTypedArrayList(OptionValues.CREATOR);
        this.mCategoryDisplay = in.readString();
    }

    public static final Parcelable.Creator<MortgageQuestionModel> CREATOR = new Parcelable.Creator<MortgageQuestionModel>() {
        @Override
        public MortgageQuestionModel createFromParcel(Parcel source) {
            return new MortgageQuestionModel(source);
        }

        @Override
        public MortgageQuestionModel[] newArray(int size) {
            return new MortgageQuestionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A piece of text with an optional condition. Labels built from a plain string have null
     * criteria, while those built from JSON carry a Criteria whose key and value may be null, so
     * callers must handle both cases.
     */
    public static class ConditionalLabel implements Parcelable {
        private String mLabel;
        private Criteria mCriteria;

        ConditionalLabel(String label) {
            mLabel = label;
            mCriteria = null;
        }

        ConditionalLabel(JSONObject json) {
            mCriteria = new Criteria(json.optJSONObject("criteria"));
            // Chooses the text by key priority: "display", then "subdisplay", then "default"; if
            // none is present, optString gives "".
            if (json.has("display")) {
                mLabel = json.optString("display");
            } else if (json.has("subdisplay")) {
                mLabel = json.optString("subdisplay");
            } else {
                mLabel = json.optString("default");
            }
        }

        public Criteria getCriteria() {
            return mCriteria;
        }

        public String getLabel() {
            return mLabel;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // mCriteria may be null here; writeParcelable and readParcelable carry a null through,
            // and the reading constructor keeps the label-then-criteria order.
            dest.writeString(this.mLabel);
            dest.writeParcelable(this.mCriteria, flags);
        }

        ConditionalLabel(Parcel in) {
            this.mLabel = in.readString();
            this.mCriteria = in.readParcelable(Criteria.class.getClassLoader());
        }

        public static final Parcelable.Creator<ConditionalLabel> CREATOR = new Parcelable.Creator<ConditionalLabel>() {
            @Override
            public ConditionalLabel createFromParcel(Parcel source) {
                return new ConditionalLabel(source);
            }

            @Override
            public ConditionalLabel[] newArray(int size) {
                return new ConditionalLabel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A one-key condition; this version also exposes its key and value and offers a validity
     * check.
     */
    public static class Criteria implements Parcelable {
        private String key;
        private String value;

        /**
         * Null input gives a null key and value; otherwise the first key from the iterator and its
         * value as a string. An empty object throws NoSuchElementException from keys().next().
         */
        Criteria(JSONObject json) {
            if (json == null) {
                key = null;
                value = null;
            } else {
                key = json.keys().next();
                value = json.optString(key);
            }
        }

        /**
         * True only when both parts are non-empty: a criteria built from a missing JSON object,
         * with key and value null, is not valid, while key "state" with value "NY" is.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value);
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        Criteria(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
        }

        public static final Parcelable.Creator<Criteria> CREATOR = new Parcelable.Creator<Criteria>() {
            @Override
            public Criteria createFromParcel(Parcel source) {
                return new Criteria(source);
            }

            @Override
            public Criteria[] newArray(int size) {
                return new Criteria[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * A selectable option: the value and its display text, both "" when missing, parceled display
     * text first.
     */
    public static class OptionValues implements Parcelable {
        private String value;
        private String displayText;

        public OptionValues(JSONObject object) {
            displayText = object.optString("display");
            value = object.optString("value");
        }

        public String getDisplayText() {
            return displayText;
        }

        public String getValue() {
            return value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.displayText);
            dest.writeString(this.value);
        }

        protected OptionValues(Parcel in) {
            this.displayText = in.readString();
            this.value = in.readString();
        }

        public static final Creator<OptionValues> CREATOR = new Creator<OptionValues>() {
            @Override
            public OptionValues createFromParcel(Parcel source) {
                return new OptionValues(source);
            }

            @Override
            public OptionValues[] newArray(int size) {
                return new OptionValues[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The fail rule for an answer: optional bounds, an optional condition and error message, and
     * the disallowed values. Boxed Integer and Double keep null for a missing bound, so a bound of
     * 0 differs from no bound. This type is not Parcelable.
     */
    public static class FailCriteria {
        private List<String> mInvalidValues = new ArrayList<>();
        private Integer mMinimumValue;
        private Integer mMaximumValue;
        private Double mMinimumPercentage;
        private Criteria mCriteria;
        private String mErrorMessage;

        FailCriteria(JSONObject json) {
            // has() only checks that the key exists: a "min" that is present but not numeric gets
            // optInt's fallback 0, and a non-numeric "min_percent" gets NaN from optDouble.
            if (json.has("min")) {
                mMinimumValue = json.optInt("min");
            }

            if (json.has("max")) {
                mMaximumValue = json.optInt("max");
            }

            if (json.has("min_percent")) {
                mMinimumPercentage = json.optDouble("min_percent");
            }

            // A "criteria" value that is present but not an object yields a Criteria with null key
            // and value.
            if(json.has("criteria")){
                mCriteria = new Criteria(json.optJSONObject("criteria"));
            }
            if(json.has("errorMessage")){
                mErrorMessage = json.optString("errorMessage");
            }

            // Each element is stored as a string, so a numeric 5 becomes "5"; a missing array
            // leaves the list empty.
            JSONArray values = json.optJSONArray("values");
            if (values != null) {
                for (int i = 0; i < values.length(); ++i) {
                    mInvalidValues.add(values.optString(i));
                }
            }
        }

        public Criteria getCriteria(){
            return mCriteria;
        }

        public String getErrorMessage(){
            return mErrorMessage;
        }

        public List<String> getInvalidValues() {
            return mInvalidValues;
        }

        public Integer getMaximumValue() {
            return mMaximumValue;
        }

        public Integer getMinimumValue() {
            return mMinimumValue;
        }

        public Double getMinimumPercentage() {
            return mMinimumPercentage;
        }
    }
}
