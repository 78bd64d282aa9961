/*
 * Shows one map fragment for one property and one kind of nearby data. launch copies some of the
 * listing's fields plus its school module into a PropertyData parcelable and starts this activity
 * with that and an int type. onCreate and onNewIntent both call loadPropertyFromIntent. That
 * method finishes the activity when the bundle or PropertyData is missing. Otherwise it rebuilds a
 * DetailListingModel from the parcel and finds or creates the map fragment under a tag derived
 * from the type. The rebuilt model is handed to the fragment on every load, whether the fragment
 * is new or already present.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.PropertyDetailMapFragment;
import com.drarerio.javacore.model.DetailListingBaseModel;
import com.drarerio.javacore.model.DetailListingModel;
import com.drarerio.javacore.model.DetailListingModule;
import com.drarerio.javacore.model.DetailListingModuleType;

import java.util.EnumMap;

public class NearbyMapActivity extends BaseActivity {
    /**
     * Extra keys shared by launch and loadPropertyFromIntent.
     */
    public static final String PARCELABLE_KEY = "property-data";
    public static final String SCOOP_TYPE_KEY = "scoop-type";

    public static void launch(Context context, DetailListingBaseModel detailListingBaseModel, int scoopType) {
        Intent intent = new Intent(context, NearbyMapActivity.class);

        PropertyData propertyData = new PropertyData();

        propertyData.propertyId = detailListingBaseModel.getPropertyId();
        propertyData.latitude = detailListingBaseModel.getLatitude();
        propertyData.longitude = detailListingBaseModel.getLongitude();
        propertyData.indexType = detailListingBaseModel.getIndexType();
        propertyData.city = detailListingBaseModel.getCity();
        propertyData.state = detailListingBaseModel.getState();
        propertyData.neighborhood = detailListingBaseModel.getNeighborhood();
        propertyData.zip = detailListingBaseModel.getZip();
        propertyData.price = detailListingBaseModel.getPrice();
        propertyData.maxPrice = detailListingBaseModel.getPriceMax();
        propertyData.minPrice = detailListingBaseModel.getPriceMin();

        // Only the school module is carried across; the rebuilt model holds no other modules.
        propertyData.detailSchoolModule =
                detailListingBaseModel.getDetailListingModules().get(DetailListingModuleType.SCHOOL);

        // Stored as a Parcelable so loadPropertyFromIntent can read it back with getParcelable.
        intent.putExtra(PARCELABLE_KEY, (Parcelable) propertyData);
        intent.putExtra(SCOOP_TYPE_KEY, scoopType);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_activity);

        Intent intent = getIntent();

        loadPropertyFromIntent(intent);
    }

    @Override
    protected final void configureToolbar(final Toolbar toolbar)
    {
        super.configureToolbar(toolbar);

        // Sets toolbar elevation to zero so it casts no shadow over the map.
        ViewCompat.setElevation(toolbar, 0.0f);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // setIntent keeps getIntent in step with the newest launch before the reload.
        setIntent(newIntent);

        loadPropertyFromIntent(newIntent);
    }

    private void loadPropertyFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            finish();

            return;
        }

        PropertyData propertyData = bundle.getParcelable(PARCELABLE_KEY);

        if (propertyData == null) {
            finish();

            return;
        }

        // Copies each field back one for one, mirroring what launch took from the original model.
        DetailListingModel detailListingModel = new DetailListingModel();

        detailListingModel.setPropertyId(propertyData.propertyId);

        detailListingModel.setLatitude(propertyData.latitude);

        detailListingModel.setLongitude(propertyData.longitude);

        detailListingModel.setIndexType(propertyData.indexType);

        detailListingModel.setCity(propertyData.city);

        detailListingModel.setState(propertyData.state);

        detailListingModel.setNeighborhood(propertyData.neighborhood);

        detailListingModel.setZip(propertyData.zip);

        detailListingModel.setPrice(propertyData.price);

        detailListingModel.setPriceMax(propertyData.maxPrice);

        detailListingModel.setPriceMin(propertyData.minPrice);

        // An EnumMap holding only the school entry, whose value is null if the original listing
        // had no school module.
        EnumMap<DetailListingModuleType, DetailListingModule> moduleMap =
                new EnumMap<DetailListingModuleType, DetailListingModule>(DetailListingModuleType.class);

        moduleMap.put(DetailListingModuleType.SCHOOL, propertyData.detailSchoolModule);

        detailListingModel.setDetailListingModules(moduleMap);

        // getInt returns 0 when the extra is absent.
        int scoopType = bundle.getInt(SCOOP_TYPE_KEY);

        String tag = null;

        // Types 1 to 4 map to the crime, school, price and amenity tags; for example 2 gives
        // "school". Any other value, 0 included, falls back to the generic tag below.
        switch (scoopType) {
            case 3:
                tag = "price";
                break;
            case 2:
                tag = "school";
                break;
            case 1:
                tag = "crime";
                break;
            case 4:
                tag = "amenity";
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (tag == null) {
            tag = "tag";
        }

        // A fragment already under this tag, as after recreation or a repeat launch with the same
        // type, is reused rather than replaced.
        PropertyDetailMapFragment mapFragment = (PropertyDetailMapFragment) fragmentManager.findFragmentByTag(tag);

        if (mapFragment == null) {
            mapFragment = PropertyDetailMapFragment.newInstance(scoopType);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // replace removes whatever fragment holds the container, so a new type's fragment
            // displaces the previous one.
            fragmentTransaction.replace(R.id.fragment_container, mapFragment, tag);

            fragmentTransaction.commit();
        }

        // commit is asynchronous, so the model is set on the fragment object before the fragment
        // is necessarily attached.
        mapFragment.setListingModel(detailListingModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow closes this screen and consumes the event.
            case android.R.id.home:
                finish();

                result = true;

                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Parcelable carrier for the fields the map needs. The Parcel constructor reads fields in
     * exactly the order writeToParcel writes them. Adding or reordering a field means changing
     * both together, or values land in the wrong fields.
     */
    public static class PropertyData implements Parcelable {
        /**
         * Creator the platform uses to rebuild instances from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new PropertyDataCreator();

        public String propertyId;

        public double latitude;

        public double longitude;

        public String indexType;

        public String city;

        public String state;

        public String neighborhood;

        public String zip;

        public long price;

        public long maxPrice;

        public long minPrice;

        public DetailListingModule detailSchoolModule;

        public PropertyData() {
        }

        public PropertyData(Parcel inParcel) {
            propertyId = inParcel.readString();

            latitude = inParcel.readDouble();

            longitude = inParcel.readDouble();

            indexType = inParcel.readString();

            city = inParcel.readString();

            state = inParcel.readString();

            neighborhood = inParcel.readString();

            zip = inParcel.readString();

            price = inParcel.readLong();

            maxPrice = inParcel.readLong();

            minPrice = inParcel.readLong();

            // The class loader of DetailListingModule is passed so the nested parcelable can be
            // instantiated.
            detailSchoolModule = inParcel.readParcelable(DetailListingModule.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(propertyId);

            dest.writeDouble(latitude);

            dest.writeDouble(longitude);

            dest.writeString(indexType);

            dest.writeString(city);

            dest.writeString(state);

            dest.writeString(neighborhood);

            dest.writeString(zip);

            dest.writeLong(price);

            dest.writeLong(maxPrice);

            dest.writeLong(minPrice);

            // The nested module is written with the same flags; a null module is written as null
            // and read back as null.
            dest.writeParcelable(detailSchoolModule, flags);
        }
    }
}
