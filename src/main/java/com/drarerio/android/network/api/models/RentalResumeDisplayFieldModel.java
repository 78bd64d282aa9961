/*
 * Models one field of a rental resume form as the server describes it: its label, its kind ("list"
 * or "text"), validation and error text, a placeholder, the allowed choices for list fields and
 * the value the user has chosen. The JSON constructor builds the field and its DisplayValueModel
 * choices. getChosenDisplayText turns the chosen value into text to show. The setters let the
 * chosen value and completion flag change after parsing, and the Parcel methods copy all of this
 * state, choices included.
 */
package com.drarerio.android.network.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentalResumeDisplayFieldModel implements Parcelable {
    /**
     * These are the only two type strings recognised; any other "type" leaves displayFieldType
     * null.
     */
    public static final String FIELD_TYPE_LIST = "list";
    public static final String FIELD_TYPE_TEXT = "text";

    private String displayName;
    private String fieldName;
    private boolean isRequired;
    private String displayFieldType;
    private String errorMessage;
    private String validation;
    private String placeHolder;
    private List<DisplayValueModel> values = new ArrayList<>();
    /**
     * True when the server sent a "chosen" key, or when setCompleted later sets it.
     */
    private boolean isCompleted = false;
    private String chosenValue;

    public RentalResumeDisplayFieldModel(JSONObject jsonObject) {
        // optString without a fallback yields "" for a missing key, so displayName and fieldName
        // are never null after JSON parsing, unlike errorMessage, validation and placeHolder,
        // which fall back to null.
        displayName = jsonObject.optString("display_name");
        fieldName = jsonObject.optString("name");
        isRequired = jsonObject.optBoolean("required", false);
        String type = jsonObject.optString("type");
        // type is "" when the key is absent, so equals needs no null check; an unrecognised value
        // such as "date" leaves displayFieldType null, and getChosenDisplayText then always
        // returns null.
        if (type.equals(FIELD_TYPE_LIST)) {
            displayFieldType = FIELD_TYPE_LIST;
        } else if (type.equals(FIELD_TYPE_TEXT)) {
            displayFieldType = FIELD_TYPE_TEXT;
        }
        errorMessage = jsonObject.optString("errorMessage", null);
        validation = jsonObject.optString("validation", null);
        placeHolder = jsonObject.optString("placeholder", null);

        JSONArray valuesArray = jsonObject.optJSONArray("values");
        if(valuesArray != null && valuesArray.length() > 0) {
            for (int i = 0; i < valuesArray.length(); i++) {
                values.add(new DisplayValueModel(valuesArray.optJSONObject(i)));
            }
        }

        // The key's presence alone marks the field completed, so {"chosen": ""} gives a completed
        // field whose chosenValue is empty.
        isCompleted = jsonObject.has("chosen");
        if(isCompleted) {
            chosenValue = jsonObject.optString("chosen");
        }
    }

    public String getChosenValue() {
        return chosenValue;
    }

    public String getDisplayFieldType() {
        return displayFieldType;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * For a list field the chosen value is looked up among the choices and the first match's
     * display text is returned, e.g. chosen "2" with a choice {display "Two", value "2"} gives
     * "Two". For a text field the raw value is returned. The result is null when nothing is
     * chosen, no choice matches, or the field type is unrecognised.
     */
    public String getChosenDisplayText() {
        String displayText = null;
        if(!TextUtils.isEmpty(chosenValue)) {
            if(FIELD_TYPE_LIST.equals(getDisplayFieldType())){
                for(DisplayValueModel value:getValues()) {
                    if(value.getValue().equals(chosenValue)){
                        return value.getDisplayText();
                    }
                }
            } else if(FIELD_TYPE_TEXT.equals(getDisplayFieldType())) {
                return chosenValue;
            }
        }

        return displayText;
    }

    /**
     * Compares every scalar field, treating two nulls as equal through TextUtils.equals, but
     * leaves out the values list, so fields that differ only in their choices count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof RentalResumeDisplayFieldModel) {
            RentalResumeDisplayFieldModel rhs = (RentalResumeDisplayFieldModel) o;
            return TextUtils.equals(rhs.displayName, displayName) &&
                    TextUtils.equals(rhs.fieldName, fieldName) &&
                    rhs.isRequired == isRequired &&
                    TextUtils.equals(rhs.displayFieldType, displayFieldType) &&
                    TextUtils.equals(rhs.errorMessage, errorMessage) &&
                    TextUtils.equals(rhs.validation, validation) &&
                    TextUtils.equals(rhs.placeHolder, placeHolder) &&
                    rhs.isCompleted == isCompleted &&
                    TextUtils.equals(rhs.chosenValue, chosenValue) ;
        }
        return false;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public String getValidation() {
        return validation;
    }

    public List<DisplayValueModel> getValues() {
        return values;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setChosenValue(String chosenValue) {
        this.chosenValue = chosenValue;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    /**
     * One selectable choice of a list field: the text shown to the user and the value matched
     * against chosenValue.
     */
    public static class DisplayValueModel implements Parcelable {
        private String displayText;
        private String value;

        public DisplayValueModel(JSONObject object) {
            // Missing keys give "" rather than null, so getValue never returns null for a choice
            // built from JSON.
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
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.displayText);
            dest.writeString(this.value);
        }

        protected DisplayValueModel(Parcel in) {
            this.displayText = in.readString();
            this.value = in.readString();
        }

        public static final Parcelable.Creator<DisplayValueModel> CREATOR = new Parcelable.Creator<DisplayValueModel>() {
            @Override
            public DisplayValueModel createFromParcel(Parcel source) {
                return new DisplayValueModel(source);
            }

            @Override
            public DisplayValueModel[] newArray(int size) {
                return new DisplayValueModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; the choices are written through each
        // DisplayValueModel's own writeToParcel.
        dest.writeString(this.displayName);
        dest.writeString(this.fieldName);
        dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayFieldType);
        dest.writeString(this.errorMessage);
        dest.writeString(this.validation);
        dest.writeString(this.placeHolder);
        dest.writeTypedList(this.values);
        dest.writeByte(this.isCompleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.chosenValue);
    }

    protected RentalResumeDisplayFieldModel(Parcel in) {
        this.displayName = in.readString();
        this.fieldName = in.readString();
        this.isRequired = in.readByte() != 0;
        this.displayFieldType = in.readString();
        this.errorMessage = in.readString();
        this.validation = in.readString();
        this.placeHolder = in.readString();
        // Replaces the empty list the field starts with, rebuilding each choice through
        // DisplayValueModel.CREATOR.
        this.values = in.createTypedArrayList(DisplayValueModel.CREATOR);
        this.isCompleted = in.readByte() != 0;
        this.chosenValue = in.readString();
    }

    public static final Parcelable.Creator<RentalResumeDisplayFieldModel> CREATOR = new Parcelable.Creator<RentalResumeDisplayFieldModel>() {
        @Override
        public RentalResumeDisplayFieldModel createFromParcel(Parcel source) {
            return new RentalResumeDisplayFieldModel(source);
        }

        @Override
        public RentalResumeDisplayFieldModel[] newArray(int size) {
            return new RentalResumeDisplayFieldModel[size];
        }
    };
}
