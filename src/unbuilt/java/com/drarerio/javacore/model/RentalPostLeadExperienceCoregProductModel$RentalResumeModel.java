package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.drarerio.javacore.util.ParcelBooleanUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renter resume form: the fields to show, the fields already answered, and two progress flags from
 * hidden_fields.
 */
public class RentalPostLeadExperienceCoregProductModel$RentalResumeModel
        extends RentalPostLeadExperienceCoregProductModel$RentalPostLeadExperienceProductModel {
    private List<RentalResumeDisplayFieldModel> displayFields = new ArrayList<>();
    private List<RentalResumeCompletedFieldModel> completedDisplayFields = new ArrayList<>();
    private boolean isRentalResumeContinued;
    private boolean isRentalResumeCompleted;

    /**
     * Order must match writeToParcel: two typed lists, then two booleans.
     */
    protected RentalPostLeadExperienceCoregProductModel$RentalResumeModel(Parcel in) {
        displayFields = in.createTypedArrayList(RentalResumeDisplayFieldModel.CREATOR);
        completedDisplayFields = in.createTypedArrayList(RentalResumeCompletedFieldModel.CREATOR);
        isRentalResumeContinued = ParcelBooleanUtil.readBoolean(in);
        isRentalResumeCompleted = ParcelBooleanUtil.readBoolean(in);
    }

    public static final Parcelable.Creator<RentalPostLeadExperienceCoregProductModel$RentalResumeModel> CREATOR
            = new RentalResumeModelCreator();

    public RentalPostLeadExperienceCoregProductModel$RentalResumeModel(JSONObject json){
        // A missing or empty display_fields leaves the list empty, not null.
        JSONArray displayFieldsJSONArray = json.optJSONArray("display_fields");
        if (displayFieldsJSONArray != null && displayFieldsJSONArray.length() > 0){
            for (int i = 0; i < displayFieldsJSONArray.length(); i++){
                displayFields.add(new RentalResumeDisplayFieldModel(displayFieldsJSONArray.optJSONObject(i)));
            }
        }

        JSONObject hiddenFields = json.optJSONObject("hidden_fields");
        if (hiddenFields != null){
            // completed_fields is an object keyed by field name, and each key becomes one entry.
            // The order follows the object's key iteration, which JSON does not fix.
            JSONObject completedDisplayFields = hiddenFields.optJSONObject("completed_fields");
            if (completedDisplayFields != null) {
                Iterator<String> fieldsIterator = completedDisplayFields.keys();
                while (fieldsIterator.hasNext()){
                    String key = fieldsIterator.next();
                    this.completedDisplayFields.add(new RentalResumeCompletedFieldModel(key,completedDisplayFields.optJSONObject(key)));
                }
            }
            // Both flags stay false when hidden_fields is absent.
            isRentalResumeContinued = hiddenFields.optBoolean("is_renter_resume_continue", false);
            isRentalResumeCompleted = hiddenFields.optBoolean("is_renter_resume_completed", false);
        }

    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(displayFields);
        parcel.writeTypedList(completedDisplayFields);
        ParcelBooleanUtil.writeBoolean(parcel,isRentalResumeContinued);
        ParcelBooleanUtil.writeBoolean(parcel,isRentalResumeCompleted);
    }

    @Override
    public final ArrayList<SearchListingModel> getSearchListings() {
        return null;
    }

    public final List<RentalResumeDisplayFieldModel> getDisplayFields() {
        return displayFields;
    }

    public final List<RentalResumeCompletedFieldModel> getCompletedDisplayFields() {
        return completedDisplayFields;
    }

    public final boolean isRentalResumeContinued() {
        return isRentalResumeContinued;
    }

    public final boolean isRentalResumeCompleted() {
        return isRentalResumeCompleted;
    }
}
