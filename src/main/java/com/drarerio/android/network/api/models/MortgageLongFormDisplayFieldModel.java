/*
 * Turns one long-form mortgage field from a JSON object into a Parcelable model. The JSON
 * constructor fills the criteria, the display questions and the value options through the nested
 * Criteria, DisplayQuestionItem and DisplayValueModel types, then settles the field type using the
 * field name as well. writeToParcel and the Parcel constructor must keep one field order, and each
 * nested type pairs its own write and read through its CREATOR.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MortgageLongFormDisplayFieldModel implements Parcelable {
    private String fieldName;
    private boolean isRequired;
    private String displayFieldType;
    private String typeDetail;
    private String validation;
    private String defaultText;
    private String disclaimerText;
    /**
     * The JSON constructor sets this even when "criteria" is missing, giving a Criteria whose key
     * and value are null.
     */
    private Criteria displayFieldModelCriteria;
    private List<DisplayQuestionItem> questionItem = new ArrayList<>();
    private List<DisplayValueModel> values = new ArrayList<>();

    public static final String FIELD_TYPE_LIST = "list";
    public static final String FIELD_TYPE_TEXT = "string";
    public static final String FIELD_TYPE_DOWN = "down_payment";
    public static final String FIELD_TYPE_UNKNOWN = "unknown";

    public MortgageLongFormDisplayFieldModel(JSONObject object) {
        displayFieldModelCriteria = new Criteria(object.optJSONObject("criteria"));

        JSONArray displayArray = object.optJSONArray("displays");
        // An absent or empty "displays" array leaves questionItem empty; each element must be a
        // JSON object, since the DisplayQuestionItem constructor reads straight from what
        // optJSONObject returns.
        if (displayArray != null && displayArray.length() > 0) {
            int length = displayArray.length();
            for (int i = 0; i < length; i++) {
                questionItem.add(new DisplayQuestionItem(displayArray.optJSONObject(i)));
            }
        }

        // fieldName must be set before the type is normalized two lines below, because
        // normalizeFieldType checks it first; optString returns "" when "name" is missing.
        fieldName = object.optString("name");
        // A missing "required" key counts as required.
        isRequired = object.optBoolean("required", true);
        // Example: name "down_payment" with type "string" gives "down_payment"; any other name
        // with type "list" gives "list"; a missing type reads as "" and gives "unknown".
        displayFieldType = normalizeFieldType(object.optString("type"));
        // The null fallback makes optString return null rather than "" when the key is absent, so
        // typeDetail, validation, defaultText and disclaimerText can be null.
        typeDetail = object.optString("typeDetail", null);
        validation = object.optString("validation", null);

        JSONArray valueArray = object.optJSONArray("values");
        if (valueArray != null && valueArray.length() > 0) {
            int length = valueArray.length();
            for (int i = 0; i < length; i++) {
                values.add(new DisplayValueModel(valueArray.optJSONObject(i)));
            }
        }

        defaultText = object.optString("default", null);

        disclaimerText = object.optString("disclaimer", null);
    }

    /**
     * The name "down_payment" overrides the type. Otherwise "list" and "string" map to themselves,
     * and any other value, null included, becomes "unknown". It reads the fieldName field, so that
     * field must be set first.
     */
    private String normalizeFieldType(String displayFieldType) {
        if (FIELD_TYPE_DOWN.equals(fieldName)) {
            return FIELD_TYPE_DOWN;
        } else if (FIELD_TYPE_LIST.equals(displayFieldType)) {
            return FIELD_TYPE_LIST;
        } else if (FIELD_TYPE_TEXT.equals(displayFieldType)) {
            return FIELD_TYPE_TEXT;
        } else {
            return FIELD_TYPE_UNKNOWN;
        }
    }

    /**
     * Parcel values are positional, so this order must mirror the Parcel constructor; moving one
     * write without its read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.displayFieldModelCriteria, flags);
        dest.writeTypedList(this.questionItem);
        dest.writeString(this.fieldName);
        dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayFieldType);
        dest.writeString(this.typeDetail);
        dest.writeString(this.validation);
        dest.writeTypedList(this.values);
        dest.writeString(this.defaultText);
        dest.writeString(this.disclaimerText);
    }

    protected MortgageLongFormDisplayFieldModel(Parcel in) {
        this.displayFieldModelCriteria = in.readParcelable(Criteria.class.getClassLoader());
        this.questionItem = in.createTypedArrayList(DisplayQuestionItem.CREATOR);
        this.fieldName = in.readString();
        // Turns the 1/0 byte written for isRequired back into a boolean.
        this.isRequired = in.readByte() != 0;
        // fieldName was read just above, so the down_payment rule applies again; normalizing a
        // value that is already one of the constants returns it unchanged.
        this.displayFieldType = normalizeFieldType(in.readString());
        this.typeDetail = in.readString();
        this.validation = in.readString();
        // read in the same order as writeToParcel writes
        this.values = in.createTypedArrayList(DisplayValueModel.CREATOR);
        this.defaultText = in.readString();
        this.disclaimerText = in.readString();
    }

    public static final Parcelable.Creator<MortgageLongFormDisplayFieldModel> CREATOR = new Parcelable.Creator<MortgageLongFormDisplayFieldModel>() {
        @Override
        public MortgageLongFormDisplayFieldModel createFromParcel(Parcel source) {
            return new MortgageLongFormDisplayFieldModel(source);
        }

        @Override
        public MortgageLongFormDisplayFieldModel[] newArray(int size) {
            return new MortgageLongFormDisplayFieldModel[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One key/value condition taken from a JSON object, parceled as two strings in key, value
     * order.
     */
    public static class Criteria implements Parcelable {
        private String key;
        private String value;

        /**
         * Null input leaves both parts null. Otherwise only the first key the iterator yields is
         * kept, with its value as a string; an empty object has no first key, so keys().next()
         * throws NoSuchElementException.
         */
        Criteria(JSONObject object) {
            if (object == null) {
                key = null;
                value = null;
            } else {
                key = object.keys().next();
                value = object.optString(key);
            }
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
     * One question display: its text and the Criteria it is shown under. The text is "" when
     * "display" is missing, and the criteria is built even when absent.
     */
    public static class DisplayQuestionItem implements Parcelable {
        private Criteria questionItemCriteria;
        private String questionDisplayString;

        public DisplayQuestionItem(JSONObject object) {
            questionItemCriteria = new Criteria(object.optJSONObject("criteria"));
            questionDisplayString = object.optString("display");

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.questionItemCriteria, flags);
            dest.writeString(this.questionDisplayString);
        }

        protected DisplayQuestionItem(Parcel in) {
            this.questionItemCriteria = in.readParcelable(Criteria.class.getClassLoader());
            this.questionDisplayString = in.readString();
        }


        public static final Creator<DisplayQuestionItem> CREATOR = new Creator<DisplayQuestionItem>() {
            @Override
            public DisplayQuestionItem createFromParcel(Parcel source) {
                return new DisplayQuestionItem(source);
            }

            @Override
            public DisplayQuestionItem[] newArray(int size) {
                return new DisplayQuestionItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One selectable option: the stored value and its display text, both "" when missing from the
     * JSON.
     */
    public static class DisplayValueModel implements Parcelable {
        private String value;
        private String displayText;

        public DisplayValueModel(JSONObject object) {
            displayText = object.optString("display");
            value = object.optString("value");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes displayText before value; the Parcel constructor reads them in that same
            // order.
            dest.writeString(this.displayText);
            dest.writeString(this.value);
        }

        protected DisplayValueModel(Parcel in) {
            this.displayText = in.readString();
            this.value = in.readString();
        }

        public static final Creator<DisplayValueModel> CREATOR = new Creator<DisplayValueModel>() {
            @Override
            public DisplayValueModel createFromParcel(Parcel source) {
                return new DisplayValueModel(source);
            }

            @Override
            public DisplayValueModel[] newArray(int size) {
                return new DisplayValueModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
