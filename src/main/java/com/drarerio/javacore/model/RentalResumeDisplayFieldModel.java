/*
 * Describes one input field of a renter resume form parsed from JSON: its labels, whether it is
 * required, whether it is a list or free text, validation hints, the options for list fields and
 * any chosen answer. Callers can mark the field completed and set a chosen value.
 * getChosenDisplayText turns the chosen value into text to show, looking up the matching option
 * for list fields. The nested DisplayValueModel holds one option, and both classes parcel their
 * fields through paired constructors and writeToParcel in a fixed order.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentalResumeDisplayFieldModel implements Parcelable {
    public static final String FIELD_TYPE_LIST = "list";
    public static final String FIELD_TYPE_TEXT = "text";


    public RentalResumeDisplayFieldModel(JSONObject json) {
        displayName = json.optString("display_name");
        fieldName = json.optString("name");
        isRequired = json.optBoolean("required",false);
        String type = json.optString("type");
        // Only "list" and "text" are kept. Any other type, or a missing one, leaves
        // displayFieldType null, and getChosenDisplayText then returns null.
        if (type.equals(FIELD_TYPE_LIST)) displayFieldType = FIELD_TYPE_LIST;
        else if (type.equals(FIELD_TYPE_TEXT)) displayFieldType = FIELD_TYPE_TEXT;
        // The null fallback makes these three fields null, not empty, when their keys are missing.
        errorMessage = json.optString("errorMessage", null);
        validation = json.optString("validation", null);
        placeHolder = json.optString("placeholder", null);
        JSONArray valuesJSON = json.optJSONArray("values");
        // Each entry becomes a DisplayValueModel in array order; a missing or empty array leaves
        // values empty.
        if (valuesJSON != null && valuesJSON.length() > 0){
            for (int i = 0; i < valuesJSON.length(); i++){
               values.add(new DisplayValueModel(valuesJSON.optJSONObject(i)));
            }
        }
        // The field counts as completed whenever the "chosen" key exists, even with an empty
        // value. Without that key chosenValue stays null.
        isCompleted = json.has("chosen");
        if (isCompleted) {
            chosenValue = json.optString("chosen");
        }
    }

    /**
     * Booleans travel as bytes, 1 for true and 0 for false. This reading order must match
     * writeToParcel field for field.
     */
    protected RentalResumeDisplayFieldModel(Parcel in) {
        displayName = in.readString();
        fieldName = in.readString();
        isRequired = in.readByte() != 0;
        displayFieldType = in.readString();
        errorMessage = in.readString();
        validation = in.readString();
        placeHolder = in.readString();
        values = in.createTypedArrayList(DisplayValueModel.CREATOR);
        isCompleted = in.readByte() != 0;
        chosenValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(fieldName);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeString(displayFieldType);
        dest.writeString(errorMessage);
        dest.writeString(validation);
        dest.writeString(placeHolder);
        dest.writeTypedList(values);
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeString(chosenValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RentalResumeDisplayFieldModel> CREATOR = new RentalResumeDisplayFieldModelCreator();

    public final String getDisplayName() {
        return displayName;
    }

    public final String getFieldName() {
        return fieldName;
    }

    public final String getDisplayFieldType() {
        return displayFieldType;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final String getValidation() {
        return validation;
    }

    public final String getPlaceHolder() {
        return placeHolder;
    }

    public final List<DisplayValueModel> getValues() {
        return values;
    }

    public final boolean isCompleted() {
        return isCompleted;
    }

    /**
     * Sets only the completed flag. Recording the answer takes a separate call to setChosenValue.
     */
    public final void markCompleted() {
        isCompleted = true;
    }

    public final String getChosenValue() {
        return chosenValue;
    }

    public final void setChosenValue(String chosenValue) {
        this.chosenValue = chosenValue;
    }

    /**
     * Example: a list field with options ("2","Two") and ("3","Three") and a chosen value of "3"
     * returns "Three". A chosen value matching no option returns null, a text field returns the
     * chosen value itself, and a null or empty choice returns null.
     */
    public final String getChosenDisplayText() {
        if (!TextUtils.isEmpty(chosenValue)) {
            if (FIELD_TYPE_LIST.equals(displayFieldType)) {
                for (DisplayValueModel value : values) {
                    if (value.getValue().equals(chosenValue)) {
                        return value.getDisplayText();
                    }
                }
            } else if (FIELD_TYPE_TEXT.equals(displayFieldType)) {
                return chosenValue;
            }
        }
        return null;
    }

    private String displayName;
    private String fieldName;
    private boolean isRequired;
    private String displayFieldType;
    private String errorMessage;
    private String validation;
    private String placeHolder;
    private List<DisplayValueModel> values = new ArrayList<>();
    private boolean isCompleted = false;
    private String chosenValue;

	/**
	 * One selectable option of a list field: the text shown to the user and the value compared
	 * against the chosen value. Missing keys give empty strings.
	 */
	public static class DisplayValueModel implements Parcelable {

	    public DisplayValueModel(JSONObject json){
	        displayText = json.optString("display");
	        value = json.optString("value");
	    }

	    protected DisplayValueModel(Parcel in) {
	        displayText = in.readString();
	        value = in.readString();
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(displayText);
	        dest.writeString(value);
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    public static final Creator<DisplayValueModel> CREATOR = new RentalResumeDisplayValueModelCreator();

	    public final String getDisplayText() {
	        return displayText;
	    }

	    public final String getValue() {
	        return value;
	    }

	    private String displayText;
	    private String value;
	}

	/**
	 * Both Creators delegate createFromParcel to the matching Parcel constructor; newArray only
	 * allocates an empty array.
	 */
	static final class RentalResumeDisplayFieldModelCreator implements Parcelable.Creator<RentalResumeDisplayFieldModel> {
		@Override
		public RentalResumeDisplayFieldModel createFromParcel(Parcel in) {
			return new RentalResumeDisplayFieldModel(in);
		}

		@Override
		public RentalResumeDisplayFieldModel[] newArray(int size) {
			return new RentalResumeDisplayFieldModel[size];
		}
	}

	static final class RentalResumeDisplayValueModelCreator implements Parcelable.Creator<DisplayValueModel> {
		@Override
		public DisplayValueModel createFromParcel(Parcel in) {
			return new DisplayValueModel(in);
		}

		@Override
		public DisplayValueModel[] newArray(int size) {
			return new DisplayValueModel[size];
		}
	}
}
