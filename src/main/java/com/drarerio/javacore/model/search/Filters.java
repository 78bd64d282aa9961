/*
 * Holds one set of search filter values (numeric ranges, free text, enum lists and single enums, a
 * sort, paging numbers and a transit setting), maps each field to a JSON key through Gson's
 * SerializedName, and moves the whole set between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, turning enum lists and
 * single enums into their toString names and back through each enum's fromString, with null and
 * sentinel rules on both sides. equals and hashCode cover every field except sort, offset and
 * limit. isEquivalentTo is a looser match that also ignores transit and accepts some differing
 * listing-type and foreclosure-type combinations. FiltersCreator is the Parcelable entry point
 * that calls the Parcel constructor.
 */
package com.drarerio.javacore.model.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.drarerio.kotlincore.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable and without synchronization: every setter replaces a field directly, and every getter
 * returns the stored object itself rather than a copy.
 */
public class Filters implements Parcelable {
    /**
     * The SerializedName strings are the JSON keys Gson reads and writes, so renaming a Java field
     * is safe but changing one of these strings changes the JSON.
     */
    @SerializedName("bedrooms")
    private Range bedrooms = null;

    @SerializedName("bathrooms")
    private Range bathrooms = null;

    @SerializedName("price")
    private Range price = null;

    @SerializedName("squareFeet")
    private Range squareFeet = null;

    @SerializedName("street")
    private String street = null;

    /**
     * Whenever these filters are rebuilt from a Parcel, an empty list is read back as null, so
     * after a round trip null and empty cannot be told apart here.
     */
    @SerializedName("propertyTypes")
    private List<PropertyType> propertyTypes = null;

    @SerializedName("lotSize")
    private Range lotSize = null;

    @SerializedName("mlsId")
    private String mlsId = null;

    @SerializedName("newListing")
    private NewListing newListing = null;

    @SerializedName("openHomes")
    private OpenHomesRange openHomes = null;

    @SerializedName("recentlyReduced")
    private DateRangeWithDaysAgo recentlyReduced = null;

    @SerializedName("pricePerSquareFoot")
    private Range pricePerSquareFoot = null;

    @SerializedName("yearBuilt")
    private Range yearBuilt = null;

    /**
     * Unlike the enum lists, keywords goes through the Parcel as plain strings and is not
     * collapsed to null when empty.
     */
    @SerializedName("keywords")
    private List<String> keywords = null;

    @SerializedName("listingTypes")
    private List<ListingType> listingTypes = null;

    @SerializedName("foreclosureTypes")
    private List<ForeclosureType> foreclosureTypes = null;

    /**
     * Sort is carried through the Parcel and shown by toString, but neither equals, hashCode nor
     * isEquivalentTo looks at it, so two filters that differ only in sort compare equal.
     */
    @SerializedName("sort")
    private Sort sort = null;

    @SerializedName("pets")
    private List<Pet> pets = null;

    @SerializedName("brokerFee")
    private BrokerFee brokerFee = null;

    @SerializedName("buildingAmenities")
    private List<BuildingAmenity> buildingAmenities = null;

    @SerializedName("unitAmenities")
    private List<UnitAmenity> unitAmenities = null;

    @SerializedName("furnished")
    private Furnished furnished = null;

    @SerializedName("rentalListingTags")
    private List<RentalListingTag> rentalListingTags = null;

    @SerializedName("landlordPays")
    private List<LandlordPay> landlordPays = null;

    /**
     * The only field with a non-null default. Rebuilding from a Parcel overwrites it, so a null
     * view written out stays null and the MAP default does not return.
     */
    @SerializedName("view")
    private ResultView view = ResultView.MAP;

    @SerializedName("transit")
    private Transit transit = null;

    /**
     * Boxed so it can be null. In a Parcel, null is written as Integer.MIN_VALUE, which means a
     * stored value of Integer.MIN_VALUE also reads back as null.
     */
    @SerializedName("soldWithin")
    private Integer soldWithin;

    /**
     * Primitive paging values default to 0. They are parcelled and printed but left out of equals,
     * hashCode and isEquivalentTo, so paging through one search keeps the filters equal.
     */
    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    public Filters() {
    }

    /**
     * Must read each value in the same sequence writeToParcel writes it. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the rest of the
     * object.
     */
    protected Filters(Parcel in) {
        bedrooms = in.readParcelable(Range.class.getClassLoader());
        bathrooms = in.readParcelable(Range.class.getClassLoader());
        price = in.readParcelable(Range.class.getClassLoader());
        squareFeet = in.readParcelable(Range.class.getClassLoader());
        street = in.readString();

        // Enum lists travel as lists of names. Each name is turned back into a constant by the
        // enum's fromString, and a list that ends up empty is replaced by null.
        propertyTypes = new ArrayList<PropertyType>(1);
        final List<String> propertyTypeNames = new ArrayList<String>(1);
        // readStringList fills the list it is given, which is why an empty list is created first
        // and passed in.
        in.readStringList(propertyTypeNames);

        for(final String t : propertyTypeNames) {
            propertyTypes.add(PropertyType.fromString(t));
        }

        // Here an empty list becomes null. With zero names read, the field ends as null instead of
        // an empty list.
        if(propertyTypes.isEmpty()) {
            propertyTypes = null;
        }

        lotSize = in.readParcelable(Range.class.getClassLoader());
        mlsId = in.readString();
        newListing = in.readParcelable(NewListing.class.getClassLoader());
        openHomes = in.readParcelable(OpenHomesRange.class.getClassLoader());
        recentlyReduced = in.readParcelable(DateRangeWithDaysAgo.class.getClassLoader());
        pricePerSquareFoot = in.readParcelable(Range.class.getClassLoader());
        yearBuilt = in.readParcelable(Range.class.getClassLoader());
        // createStringArrayList builds a new list, so keywords needs neither the prefilled list
        // nor the empty-to-null step used for the enum lists.
        keywords = in.createStringArrayList();

        listingTypes = new ArrayList<ListingType>(1);
        final List<String> listingTypeNames = new ArrayList<String>(1);
        in.readStringList(listingTypeNames);

        for(final String t : listingTypeNames) {
            listingTypes.add(ListingType.fromString(t));
        }

        if(listingTypes.isEmpty()) {
            listingTypes = null;
        }

        foreclosureTypes = new ArrayList<ForeclosureType>(1);
        final List<String> foreclosureTypeNames = new ArrayList<String>(1);
        in.readStringList(foreclosureTypeNames);

        for(final String t : foreclosureTypeNames) {
            foreclosureTypes.add(ForeclosureType.fromString(t));
        }

        if(foreclosureTypes.isEmpty()) {
            foreclosureTypes = null;
        }

        sort = in.readParcelable(Sort.class.getClassLoader());

        // Reads the int written for soldWithin. Integer.MIN_VALUE is the marker writeToParcel uses
        // for null, so it is turned back into null. Example: a null soldWithin is written as
        // -2147483648 and comes back as null.
        soldWithin = in.readInt();
        if(soldWithin ==  Integer.MIN_VALUE) {
            soldWithin = null;
        }

        pets = new ArrayList<Pet>(1);
        final List<String> petNames = new ArrayList<String>(1);
        in.readStringList(petNames);

        for(final String p : petNames) {
            pets.add(Pet.fromString(p));
        }

        if(pets.isEmpty()) {
            pets = null;
        }

        // Single enums are sent as their name string. A null or empty string (checked by
        // TextUtils.isEmpty) gives null, and any other value goes through fromString.
        final String brokerFeeName = in.readString();
        if(!TextUtils.isEmpty(brokerFeeName)) {
            brokerFee = BrokerFee.fromString(brokerFeeName);
        }
        else {
            brokerFee = null;
        }

        buildingAmenities = new ArrayList<BuildingAmenity>(1);
        final List<String> buildingAmenityNames = new ArrayList<String>(1);
        in.readStringList(buildingAmenityNames);

        for(final String amenity : buildingAmenityNames) {
            buildingAmenities.add(BuildingAmenity.fromString(amenity));
        }

        if(buildingAmenities.isEmpty()) {
            buildingAmenities = null;
        }

        unitAmenities = new ArrayList<UnitAmenity>(1);
        final List<String> unitAmenityNames = new ArrayList<String>(1);
        in.readStringList(unitAmenityNames);

        for(final String amenity : unitAmenityNames) {
            unitAmenities.add(UnitAmenity.fromString(amenity));
        }

        if(unitAmenities.isEmpty()) {
            unitAmenities = null;
        }

        final String furnishedName = in.readString();
        if(!TextUtils.isEmpty(furnishedName)) {
            furnished = Furnished.fromString(furnishedName);
        }
        else {
            furnished = null;
        }

        rentalListingTags = new ArrayList<RentalListingTag>(1);
        final List<String> rentalListingTagNames = new ArrayList<String>(1);
        in.readStringList(rentalListingTagNames);

        for(final String tag : rentalListingTagNames) {
            rentalListingTags.add(RentalListingTag.fromString(tag));
        }

        if(rentalListingTags.isEmpty()) {
            rentalListingTags = null;
        }

        landlordPays = new ArrayList<LandlordPay>(1);
        final List<String> landlordPayNames = new ArrayList<String>(1);
        in.readStringList(landlordPayNames);

        for(final String pay : landlordPayNames) {
            landlordPays.add(LandlordPay.fromString(pay));
        }

        if(landlordPays.isEmpty()) {
            landlordPays = null;
        }

        // Unlike the field default, an empty or null name here sets view to null instead of MAP,
        // which mirrors a null view having been written.
        final String viewName = in.readString();
        if(!TextUtils.isEmpty(viewName)) {
            view = ResultView.fromString(viewName);
        }
        else{
            view = null;
        }

        // offset and limit are raw ints with no sentinel. Unlike soldWithin, any value, including
        // 0, is read back as written.
        offset = in.readInt();
        limit = in.readInt();
        // transit is the last value written, so it must stay the last one read.
        transit = in.readParcelable(Transit.class.getClassLoader());
    }

    /**
     * Writes every field in the order the Parcel constructor reads it. Nested objects go through
     * writeParcelable, enum lists become name lists, single enums become name strings, and a
     * nullable Integer uses a sentinel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bedrooms, flags);
        dest.writeParcelable(bathrooms, flags);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(squareFeet, flags);
        dest.writeString(street);

        // Builds the names of the property types from each constant's toString. fromString on the
        // reading side has to accept exactly these strings for the round trip to work.
        List<String> propertyTypeNames = new ArrayList<String>();
        if(propertyTypes != null) {
            for(final PropertyType propertyType : propertyTypes) {
                propertyTypeNames.add(propertyType.toString());
            }
        }
        else {
            // A null list is written as a null string list. The reader then gets no names, and the
            // field becomes null again.
            propertyTypeNames = null;
        }

        dest.writeStringList(propertyTypeNames);

        dest.writeParcelable(lotSize, flags);
        dest.writeString(mlsId);
        dest.writeParcelable(newListing, flags);
        dest.writeParcelable(openHomes, flags);
        dest.writeParcelable(recentlyReduced, flags);
        dest.writeParcelable(pricePerSquareFoot, flags);
        dest.writeParcelable(yearBuilt, flags);
        // Written as a plain string list. If it is null, createStringArrayList on the reading side
        // gives null back.
        dest.writeStringList(keywords);

        List<String> listingTypeNames = new ArrayList<String>();
        if(listingTypes != null) {
            for(final ListingType type : listingTypes) {
                listingTypeNames.add(type.toString());
            }
        }
        else {
            listingTypeNames = null;
        }

        dest.writeStringList(listingTypeNames);

        List<String> foreclosureTypeNames = new ArrayList<String>();
        if(foreclosureTypes != null) {
            for(final ForeclosureType type : foreclosureTypes){
                foreclosureTypeNames.add(type.toString());
            }
        }
        else {
            foreclosureTypeNames = null;
        }

        dest.writeStringList(foreclosureTypeNames);
        dest.writeParcelable(sort, flags);

        // Primitive writeInt cannot carry null, so Integer.MIN_VALUE stands in for it, and the
        // constructor turns that value back into null.
        if(soldWithin != null) {
            dest.writeInt(soldWithin.intValue());
        }
        else {
            dest.writeInt(Integer.MIN_VALUE);
        }

        List<String> petNames = new ArrayList<String>();
        if(pets != null) {
            for(final Pet p : pets) {
                petNames.add(p.toString());
            }
        }
        else {
            petNames = null;
        }

        dest.writeStringList(petNames);

        // A null broker fee is written as a null string. The reader's TextUtils.isEmpty check
        // turns that, or an empty name, back into null.
        if(brokerFee != null) {
            dest.writeString(brokerFee.toString());
        }
        else {
            dest.writeString(null);
        }

        List<String> buildingAmenityNames = new ArrayList<String>();
        if(buildingAmenities != null) {
            for(final BuildingAmenity amenity : buildingAmenities) {
                buildingAmenityNames.add(amenity.toString());
            }
        }
        else {
            buildingAmenityNames = null;
        }

        dest.writeStringList(buildingAmenityNames);

        List<String> unitAmenityNames = new ArrayList<String>();
        if(unitAmenities != null) {
            for(final UnitAmenity amenity : unitAmenities) {
                unitAmenityNames.add(amenity.toString());
            }
        }
        else {
            unitAmenityNames = null;
        }

        dest.writeStringList(unitAmenityNames);

        if(furnished != null) {
            dest.writeString(furnished.toString());
        }
        else {
            dest.writeString(null);
        }

        List<String> rentalListingTagNames = new ArrayList<String>();
        if(rentalListingTags != null) {
            for(final RentalListingTag tag : rentalListingTags) {
                rentalListingTagNames.add(tag.toString());
            }
        }
        else {
            rentalListingTagNames = null;
        }

        dest.writeStringList(rentalListingTagNames);

        List<String> landlordPayNames = new ArrayList<String>();
        if(landlordPays != null) {
            for(final LandlordPay pay : landlordPays) {
                landlordPayNames.add(pay.toString());
            }
        }
        else {
            landlordPayNames = null;
        }

        dest.writeStringList(landlordPayNames);

        // view is written by name like the other single enums. A null view is written as null and
        // stays null on reading, not MAP.
        if(view != null) {
            dest.writeString(view.toString());
        }
        else {
            dest.writeString(null);
        }

        // Written after all the lists and single enums and before transit, matching the reading
        // side.
        dest.writeInt(offset);
        dest.writeInt(limit);
        dest.writeParcelable(transit, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written here holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds a Filters from a
     * Parcel.
     */
    public final static Creator<Filters> CREATOR = new FiltersCreator();

    /**
     * Gets bedrooms param.
     *
     * @return The range for the bedrooms.
     */
    public final Range getBedrooms() {
        return bedrooms;
    }
    
    /**
     * Sets bedrooms param.
     *
     * @param rBedrooms The range for bedrooms.
     */
    public final void setBedrooms(Range rBedrooms) {
        this.bedrooms = rBedrooms;
    }


    /**
     * Gets bathrooms param.
     *
     * @return The range for the bathrooms.
     */
    public final Range getBathrooms() {
        return bathrooms;
    }

    /**
     * Sets bathrooms param.
     *
     * @param rBathrooms The range for the bathrooms.
     */
    public final void setBathrooms(Range rBathrooms) {
        this.bathrooms = rBathrooms;
    }


    /**
     * Gets price param.
     *
     * @return The range for price.
     */
    public final Range getPrice() {
        return price;
    }

    /**
     * Sets price param.
     *
     * @param price The range for price.
     */
    public final void setPrice(Range price) {
        this.price = price;
    }


    /**
     * Gets squareFeet param.
     *
     * @return The range of square feet.
     */
    public final Range getSquareFeet() {
        return squareFeet;
    }

    /**
     * Sets squareFeet param.
     *
     * @param rSquareFeet The range of square feet.
     */
    public final void setSquareFeet(Range rSquareFeet) {
        this.squareFeet = rSquareFeet;
    }

    /**
     * Gets propertyTypes param.
     *
     * @return The list corresponding to which property types to consider.
     */
    public final List<PropertyType> getPropertyTypes() {
        // Returns the stored list itself, so a caller that changes it also changes these filters
        // and their equals and hashCode results.
        return propertyTypes;
    }

    /**
     * Sets propertyTypes param.
     *
     * @param pt The list corresponding to which property types to consider.
     */
    public final void setPropertyTypes(List<PropertyType> pt) {
        // Stores the given list reference without copying it. Later changes to that list by the
        // caller show up here.
        this.propertyTypes = pt;
    }

    /**
     * Gets lotSize param.
     *
     * @return The lot size range to consider.
     */
    public final Range getLotSize() {
        return lotSize;
    }

    /**
     * Sets lotSize param.
     *
     * @param size The lot size range to consider.
     */
    public final void setLotSize(Range size) {
        this.lotSize = size;
    }

    /**
     * Gets mlsId param.
     *
     * @return The mls id to consider.
     */
    public final String getMlsId() {
        return mlsId;
    }

    /**
     * Sets mlsId param.
     *
     * @param id The mls id to consider.
     */
    public final void setMlsId(String id) {
        this.mlsId = id;
    }

    /**
     * Gets newListing param.
     *
     * @return The new listing range to consider.
     */
    public final NewListing getNewListing() {
        return newListing;
    }

    /**
     * Sets newListing param.
     *
     * @param nl The new listing range to consider.
     */
    public final void setNewListing(NewListing nl) {
        this.newListing = nl;
    }

    /**
     * Gets openHomes param.
     *
     * @return The open homes range to consider.
     */
    public final OpenHomesRange getOpenHomes() {
        return openHomes;
    }

    /**
     * Sets openHomes param.
     *
     * @param oh The open homes range to consider.
     */
    public final void setOpenHomes(OpenHomesRange oh) {
        this.openHomes = oh;
    }

    /**
     * Gets recentlyReduced param.
     *
     * @return The recentlyReduced range to consider.
     */
    public final DateRangeWithDaysAgo getRecentlyReduced() {
        return recentlyReduced;
    }

    /**
     * Sets recentlyReduced param.
     *
     * @param rr The recentlyReduced range to consider.
     */
    public final void setRecentlyReduced(DateRangeWithDaysAgo rr) {
        this.recentlyReduced = rr;
    }

    /**
     * Gets yearBuilt param.
     *
     * @return The year built range to consider.
     */
    public final Range getYearBuilt() {
        return yearBuilt;
    }

    /**
     * Sets yearBuilt param.
     *
     * @param yb The year built range to consider.
     */
    public final void setYearBuilt(Range yb) {
        this.yearBuilt = yb;
    }

    /**
     * Gets keywords param.
     *
     * @return The keywords to consider.
     */
    public final List<String> getKeywords() {
        // Returns the live list, and it may be null. After a Parcel round trip it can also be an
        // empty list.
        return keywords;
    }

    /**
     * Sets keywords param.
     *
     * @param keywords The keywords to consider.
     */
    public final void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Gets listingTypes param.
     *
     * @return The list of listing types to consider.
     */
    public final List<ListingType> getListingTypes() {
        // May be null. isEquivalentTo treats null the same as a list of exactly 5 entries when
        // comparing listing types.
        return listingTypes;
    }

    /**
     * Sets listingTypes param.
     *
     * @param types The listing types to consider.
     */
    public final void setListingTypes(List<ListingType> types) {
        this.listingTypes = types;
    }

    /**
     * Gets foreclosureTypes param.
     *
     * @return The list of foreclosure types to consider.
     */
    public final List<ForeclosureType> getForeclosureTypes() {
        return foreclosureTypes;
    }

    /**
     * Sets foreclosureTypes param.
     *
     * @param types The foreclosure types to consider.
     */
    public final void setForeclosureTypes(List<ForeclosureType> types) {
        // The list is compared with List.equals in isEquivalentTo, so order matters there.
        // hasForeclosureType also checks whether it has exactly 4 entries.
        this.foreclosureTypes = types;
    }

    /**
     * Sets sort param.
     *
     * @param srt The sort order.
     */
    public final void setSort(Sort srt) {
        // Only a setter for sort appears here. The value is parcelled and printed but never
        // compared.
        this.sort = srt;
    }

    /**
     * Gets the pets param.
     *
     * @return The pet restrictions to consider.
     */
    public final List<Pet> getPets() {
        return pets;
    }

    /**
     * Sets the pets param.
     *
     * @param pets The pet restrictions to consider.
     */
    public final void setPets(List<Pet> pets) {
        this.pets = pets;
    }

    /**
     * Gets buildingAmenities param.
     *
     * @return The building amenities to consider.
     */
    public final List<BuildingAmenity> getBuildingAmenities() {
        return buildingAmenities;
    }

    /**
     * Sets buildingAmenities param.
     *
     * @param amenities The building amenities to consider.
     */
    public final void setBuildingAmenities(List<BuildingAmenity> amenities) {
        this.buildingAmenities = amenities;
    }

    /**
     * Gets unitAmenities param.
     *
     * @return The unit amenities to consider.
     */
    public final List<UnitAmenity> getUnitAmenities() {
        return unitAmenities;
    }

    /**
     * Sets unitAmenities param.
     *
     * @param amenities The unit amenities to consider.
     */
    public final void setUnitAmenities(List<UnitAmenity> amenities) {
        this.unitAmenities = amenities;
    }

    /**
     * Gets furnished param.
     *
     * @return The furnished type to consider.
     */
    public final Furnished getFurnished() {
        return furnished;
    }

    /**
     * Sets furnished param.
     *
     * @param furnished The furnished to consider.
     */
    public final void setFurnished(Furnished furnished) {
        this.furnished = furnished;
    }

    /**
     * Gets rentalTags param.
     *
     * @return The rental tags to consider.
     */
    public final List<RentalListingTag> getRentalListingTags() {
        return rentalListingTags;
    }

    /**
     * Sets rentalTags param.
     *
     * @param rentalTags The rental tags to consider.
     */
    public final void setRentalListingTags(List<RentalListingTag> rentalTags) {
        this.rentalListingTags = rentalTags;
    }

    /**
     * Gets the offset param.
     *
     * @return The result offset.
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * Sets result offset param.
     *
     * @param offset The result offset.
     */
    public final void setOffset(int offset) {
        // Not compared by equals or isEquivalentTo, so changing the offset to move between pages
        // keeps these filters equal to the previous ones.
        this.offset = offset;
    }

    /**
     * Gets the page size param.
     *
     * @return The page size to use in the pagination result set.
     */
    public final int getLimit() {
        return limit;
    }

    /**
     * Sets the page size param.
     *
     * @param limit The page size to use in the pagination result set.
     */
    public final void setLimit(int limit) {
        // Like offset, the limit is parcelled and printed but left out of every comparison.
        this.limit = limit;
    }

    /**
     * Gets the transit param.
     *
     * @return The transit filter.
     */
    public final Transit getTransit() {
        return transit;
    }

    /**
     * Sets the transit param.
     *
     * @param transit The transit filter.
     */
    public final void setTransit(Transit transit) {
        this.transit = transit;
    }

    /**
     * Compares field by field with a null check on each field. sort, offset and limit are left
     * out, and the list fields use List.equals, which depends on order.
     */
    @Override
    public boolean equals(final Object o) {
        if(this == o){
            return true;
        }
        
        // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
        // Filters, even with identical fields.
        if((o == null) || (getClass() != o.getClass())){
            return false;
        }

        final Filters filters = (Filters)o;
        
        // Each clause is true when both fields are null or when the left field equals the right
        // one. The whole result is true only when every clause holds.
        return !((bedrooms == null) ? (filters.bedrooms != null) : !bedrooms.equals(filters.bedrooms))
            && !((bathrooms == null) ? (filters.bathrooms != null) : !bathrooms.equals(filters.bathrooms))
            && !((price == null) ? (filters.price != null) : !price.equals(filters.price))
            && !((squareFeet == null) ? (filters.squareFeet != null) : !squareFeet.equals(filters.squareFeet))
            && !((street == null) ? (filters.street != null) : !street.equals(filters.street))
            && !((propertyTypes == null) ? (filters.propertyTypes != null) : !propertyTypes.equals(filters.propertyTypes))
            && !((lotSize == null) ? (filters.lotSize != null) : !lotSize.equals(filters.lotSize))
            && !((mlsId == null) ? (filters.mlsId != null) : !mlsId.equals(filters.mlsId))
            && !((newListing == null) ? (filters.newListing != null) : !newListing.equals(filters.newListing))
            && !((openHomes == null) ? (filters.openHomes != null) : !openHomes.equals(filters.openHomes))
            && !((recentlyReduced == null) ? (filters.recentlyReduced != null) : !recentlyReduced.equals(filters.recentlyReduced))
            && !((pricePerSquareFoot == null) ? (filters.pricePerSquareFoot != null) : !pricePerSquareFoot.equals(filters.pricePerSquareFoot))
            && !((yearBuilt == null) ? (filters.yearBuilt != null) : !yearBuilt.equals(filters.yearBuilt))
            && !((keywords == null) ? (filters.keywords != null) : !keywords.equals(filters.keywords))
            && !((listingTypes == null) ? (filters.listingTypes != null) : !listingTypes.equals(filters.listingTypes))
            && !((foreclosureTypes == null) ? (filters.foreclosureTypes != null) : !foreclosureTypes.equals(filters.foreclosureTypes))
            && !((soldWithin == null) ? (filters.soldWithin != null) : !soldWithin.equals(filters.soldWithin))
            && !((pets == null) ? (filters.pets != null) : !pets.equals(filters.pets))
            && !((brokerFee == null) ? (filters.brokerFee != null) : !brokerFee.equals(filters.brokerFee))
            && !((buildingAmenities == null) ? (filters.buildingAmenities != null) : !buildingAmenities.equals(filters.buildingAmenities))
            && !((unitAmenities == null) ? (filters.unitAmenities != null) : !unitAmenities.equals(filters.unitAmenities))
            && !((furnished == null) ? (filters.furnished != null) : !furnished.equals(filters.furnished))
            && !((rentalListingTags == null) ? (filters.rentalListingTags != null) : !rentalListingTags.equals(filters.rentalListingTags))
            && !((landlordPays == null) ? (filters.landlordPays != null) : !landlordPays.equals(filters.landlordPays))
            && !((view == null) ? (filters.view != null) : !view.equals(filters.view))
            && !((transit == null) ? (filters.transit != null) : !transit.equals(filters.transit));
    }

    /**
     * Checks whether these filters are returning the same search results.
     *
     * @param filters The filters to check for equality.
     * @return Returns whether the parameter is equivalent or not.
     */
    public final boolean isEquivalentTo(final Filters filters) {
        // Requires a non-null argument, because its fields are read directly. foreclosureTypes is
        // first compared with List.equals, which depends on order, with two nulls counting as
        // equal.
        boolean foreclosureTypesEquivalent =
                foreclosureTypes == null ?
                        filters.foreclosureTypes == null :
                        foreclosureTypes.equals(filters.foreclosureTypes);

        // Listing types start from CollectionUtils.areEqual. If that fails, they get two more
        // chances below: a size rule, and then the foreclosure containment rule.
        boolean listingTypesEquivalent = CollectionUtils.areEqual(listingTypes, filters.listingTypes);

        if (!listingTypesEquivalent) {
            boolean thisListingTypeCoversAllLTs = false;
            // Each side passes if its list is null or has exactly 5 entries. Only the count is
            // checked, not which types are in it. Example: null against a 5-entry list counts as
            // equivalent, and 5 against 4 entries does not.
            if((filters.listingTypes == null || filters.listingTypes.size() == 5 )&&
               (listingTypes == null || listingTypes.size() == 5 ))
            {
                thisListingTypeCoversAllLTs = true;
            }

            listingTypesEquivalent = thisListingTypeCoversAllLTs;
        }

        // Only runs when both comparisons above failed. If only one of them failed, that failure
        // stands and the method returns false.
        if (!foreclosureTypesEquivalent && !listingTypesEquivalent) {
            // Foreclosure types now count as equivalent when each side, on its own, passes
            // hasForeclosureType.
            foreclosureTypesEquivalent = hasForeclosureType(listingTypes, foreclosureTypes) &&
                                         hasForeclosureType(filters.listingTypes, filters.foreclosureTypes);

            // With both listing lists present, one must contain the other. The side holding
            // FORECLOSURE must contain all of the other side's types. Example: this side [T,
            // FORECLOSURE] with no foreclosure types, and the other side [T] with 4 foreclosure
            // types; both pass hasForeclosureType, and [T, FORECLOSURE] contains [T], so both
            // flags become true.
            if (foreclosureTypesEquivalent && listingTypes != null && filters.listingTypes != null) {
                if (listingTypes.contains(ListingType.FORECLOSURE)) {
                    listingTypesEquivalent = listingTypes.containsAll(filters.listingTypes);

                } else {
                    // This side lacks FORECLOSURE, so the other side's list must contain every
                    // type in this one.
                    listingTypesEquivalent = filters.listingTypes.containsAll(listingTypes);
                }
            }
        }

        // Same null-aware field checks as equals, except that the lists other than
        // foreclosureTypes go through CollectionUtils.areEqual. The two derived flags replace the
        // plain checks on listing and foreclosure types, and transit, sort, offset and limit are
        // not compared.
        return !((bedrooms == null) ? (filters.bedrooms != null) : !bedrooms.equals(filters.bedrooms))
            && !((bathrooms == null) ? (filters.bathrooms != null) : !bathrooms.equals(filters.bathrooms))
            && !((price == null) ? (filters.price != null) : !price.equals(filters.price))
            && !((squareFeet == null) ? (filters.squareFeet != null) : !squareFeet.equals(filters.squareFeet))
            && !((street == null) ? (filters.street != null) : !street.equals(filters.street))
            && CollectionUtils.areEqual(propertyTypes, filters.propertyTypes)
            && !((lotSize == null) ? (filters.lotSize != null) : !lotSize.equals(filters.lotSize))
            && !((mlsId == null) ? (filters.mlsId != null) : !mlsId.equals(filters.mlsId))
            && !((newListing == null) ? (filters.newListing != null) : !newListing.equals(filters.newListing))
            && !((openHomes == null) ? (filters.openHomes != null) : !openHomes.equals(filters.openHomes))
            && !((recentlyReduced == null) ? (filters.recentlyReduced != null) : !recentlyReduced.equals(filters.recentlyReduced))
            && !((pricePerSquareFoot == null) ? (filters.pricePerSquareFoot != null) : !pricePerSquareFoot.equals(filters.pricePerSquareFoot))
            && !((yearBuilt == null) ? (filters.yearBuilt != null) : !yearBuilt.equals(filters.yearBuilt))
            && CollectionUtils.areEqual(keywords, filters.keywords)
            && foreclosureTypesEquivalent
            && listingTypesEquivalent
            && !((soldWithin == null) ? (filters.soldWithin != null) : !soldWithin.equals(filters.soldWithin))
            && CollectionUtils.areEqual(pets, filters.pets)
            && !((brokerFee == null) ? (filters.brokerFee != null) : !brokerFee.equals(filters.brokerFee))
            && CollectionUtils.areEqual(buildingAmenities, filters.buildingAmenities)
            && CollectionUtils.areEqual(unitAmenities, filters.unitAmenities)
            && !((furnished == null) ? (filters.furnished != null) : !furnished.equals(filters.furnished))
            && CollectionUtils.areEqual(rentalListingTags, filters.rentalListingTags)
            && CollectionUtils.areEqual(landlordPays, filters.landlordPays)
            && !((view == null) ? (filters.view != null) : !view.equals(filters.view));

    }

    /**
     * True when the listing list is non-null and contains FORECLOSURE, or when the foreclosure
     * list is non-null and has exactly 4 entries. Two nulls give false.
     */
    private static boolean hasForeclosureType(final List<ListingType> listingTypes, final List<ForeclosureType> foreclosureTypes) {
        return (listingTypes != null && listingTypes.contains(ListingType.FORECLOSURE))
                    || (foreclosureTypes != null && foreclosureTypes.size() == 4);
    }
    
    /**
     * Standard fold that starts at 17 and multiplies by 31 for each field that equals compares. A null field
     * contributes 0, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        // Uses the same set of fields as equals, so equal objects give equal hashes. Two objects
        // that only match under isEquivalentTo can still hash differently.
        int result = 17;
        result = 31 * result + ((bedrooms == null) ? 0 : bedrooms.hashCode());
        result = 31 * result + ((bathrooms == null) ? 0 : bathrooms.hashCode());
        result = 31 * result + ((price == null) ? 0 : price.hashCode());
        result = 31 * result + ((squareFeet == null) ? 0 : squareFeet.hashCode());
        result = 31 * result + ((street == null) ? 0 : street.hashCode());
        result = 31 * result + ((propertyTypes == null) ? 0 : propertyTypes.hashCode());
        result = 31 * result + ((lotSize == null) ? 0 : lotSize.hashCode());
        result = 31 * result + ((mlsId == null) ? 0 : mlsId.hashCode());
        result = 31 * result + ((newListing == null) ? 0 : newListing.hashCode());
        result = 31 * result + ((openHomes == null) ? 0 : openHomes.hashCode());
        result = 31 * result + ((recentlyReduced == null) ? 0 : recentlyReduced.hashCode());
        result = 31 * result + ((pricePerSquareFoot == null) ? 0 : pricePerSquareFoot.hashCode());
        result = 31 * result + ((yearBuilt == null) ? 0 : yearBuilt.hashCode());
        result = 31 * result + ((keywords == null) ? 0 : keywords.hashCode());
        result = 31 * result + ((listingTypes == null) ? 0 : listingTypes.hashCode());
        result = 31 * result + ((foreclosureTypes == null) ? 0 : foreclosureTypes.hashCode());
        result = 31 * result + ((soldWithin == null) ? 0 : soldWithin.hashCode());
        result = 31 * result + ((pets == null) ? 0 : pets.hashCode());
        result = 31 * result + ((brokerFee == null) ? 0 : brokerFee.hashCode());
        result = 31 * result + ((buildingAmenities == null) ? 0 : buildingAmenities.hashCode());
        result = 31 * result + ((unitAmenities == null) ? 0 : unitAmenities.hashCode());
        result = 31 * result + ((furnished == null) ? 0 : furnished.hashCode());
        result = 31 * result + ((rentalListingTags == null) ? 0 : rentalListingTags.hashCode());
        result = 31 * result + ((landlordPays == null) ? 0 : landlordPays.hashCode());
        result = 31 * result + ((view == null) ? 0 : view.hashCode());
        result = 31 * result + ((transit == null) ? 0 : transit.hashCode());

        return result;
    }
    
    @Override
    public String toString() {
        // Prints every field, including sort, offset and limit, which the comparisons ignore. A
        // null field prints as the text null.
        final StringBuilder sb = new StringBuilder();
        sb.append("class Filters {\n");
        
        sb.append("  bedrooms: ").append(bedrooms).append("\n");
        sb.append("  bathrooms: ").append(bathrooms).append("\n");
        sb.append("  price: ").append(price).append("\n");
        sb.append("  squareFeet: ").append(squareFeet).append("\n");
        sb.append("  street: ").append(street).append("\n");
        sb.append("  propertyTypes: ").append(propertyTypes).append("\n");
        sb.append("  lotSize: ").append(lotSize).append("\n");
        sb.append("  mlsId: ").append(mlsId).append("\n");
        sb.append("  newListing: ").append(newListing).append("\n");
        sb.append("  openHomes: ").append(openHomes).append("\n");
        sb.append("  recentlyReduced: ").append(recentlyReduced).append("\n");
        sb.append("  pricePerSquareFoot: ").append(pricePerSquareFoot).append("\n");
        sb.append("  yearBuilt: ").append(yearBuilt).append("\n");
        sb.append("  keywords: ").append(keywords).append("\n");
        sb.append("  listingTypes: ").append(listingTypes).append("\n");
        sb.append("  foreclosureTypes: ").append(foreclosureTypes).append("\n");
        sb.append("  sort: ").append(sort).append("\n");
        sb.append("  soldWithin: ").append(soldWithin).append("\n");
        sb.append("  pets: ").append(pets).append("\n");
        sb.append("  brokerFee: ").append(brokerFee).append("\n");
        sb.append("  buildingAmenities: ").append(buildingAmenities).append("\n");
        sb.append("  unitAmenities: ").append(unitAmenities).append("\n");
        sb.append("  furnished: ").append(furnished).append("\n");
        sb.append("  rentalListingTags: ").append(rentalListingTags).append("\n");
        sb.append("  landlordPays: ").append(landlordPays).append("\n");
        sb.append("  view: ").append(view).append("\n");
        sb.append("  offset: ").append(offset).append("\n");
        sb.append("  limit: ").append(limit).append("\n");
        sb.append("  transit: ").append(transit).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Follows the Parcelable.Creator contract: createFromParcel hands the Parcel to the protected
     * constructor, and newArray returns an array of the given size with every slot null.
     */
    static final class FiltersCreator implements Parcelable.Creator<Filters> {
        @Override
        public Filters createFromParcel(Parcel in) {
            return new Filters(in);
        }

        @Override
        public Filters[] newArray(int size) {
            return new Filters[size];
        }
    }
}
