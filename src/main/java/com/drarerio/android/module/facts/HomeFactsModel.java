/*
 * Read-only source of a property's facts for the home facts section: status, price and property
 * types, location, rental and hot flags, and individual values mostly as preformatted strings.
 */
package com.drarerio.android.module.facts;

import com.drarerio.kotlincore.property.PriceTypeDescription;
import com.drarerio.kotlincore.property.TypeDescription;

import status.PropertyStatus;

import java.util.List;

public interface HomeFactsModel {

    PropertyStatus getStatus();

    String getParking();

    boolean isHot();

    String getMlsId();

    List getFacts();

    String getHoa();

    String getDeposit();

    boolean isRental();

    PriceTypeDescription getPriceType();

    String getCooling();

    String getState();

    String getYearBuilt();

    String getCity();

    TypeDescription getTypeDescription();

    String getTaxes();

    /**
     * Lot size is the only int value here; the other individual values come back as strings.
     */
    int getLotSize();

    String getHeating();

}
