/*
 * A plain holder with public fields and no behavior: the property id, the rental flag, the address
 * parts and the price.
 */
package com.drarerio.android.core.nearby;

/**
 * A home that a nearby alert's geofence surrounds, as stored until its fence is entered.
 */
public class NearbyListing {

    public long propertyId;
    public boolean isForRent;
    public String address;
    public String city;
    public String state;
    public long price;
}
