/*
 * Adapts a HomeDetailModel to HomeFactsModel so the facts module reads every fact through one
 * interface. Each getter reads the home card or its details on every call and stores nothing.
 * Price type and type description are derived here. The other getters pass values on unchanged,
 * including nulls, which HomeFactsModule leaves out.
 */
package com.drarerio.android.module.facts;

import com.drarerio.kotlincore.property.HomeDetailModel;
import com.drarerio.kotlincore.property.PriceTypeDescription;
import com.drarerio.kotlincore.property.TypeDescription;

import status.PropertyStatus;

import java.util.List;
import java.util.Locale;

/**
 * The facts of a home's detail, as the facts module presents them.
 */
public class HomeFacts implements HomeFactsModel {

    private final HomeDetailModel detail;

    public HomeFacts(HomeDetailModel detail) {
        this.detail = detail;
    }

    @Override
    public PropertyStatus getStatus() {
        // PropertyStatus.of turns the home card's raw status into a PropertyStatus.
        return PropertyStatus.of(detail.getHome().getStatus());
    }

    @Override
    public String getParking() {
        return detail.getDetails().getParking();
    }

    @Override
    public boolean isHot() {
        return detail.getDetails().isHot();
    }

    @Override
    public String getMlsId() {
        return detail.getDetails().getMlsId();
    }

    /** Each is a HomeDetailModel.Fact. */
    @Override
    public List getFacts() {
        return detail.getFacts();
    }

    @Override
    public String getHoa() {
        return detail.getDetails().getHoa();
    }

    @Override
    public String getDeposit() {
        return detail.getDetails().getDeposit();
    }

    @Override
    public boolean isRental() {
        return detail.isRental();
    }

    @Override
    public PriceTypeDescription getPriceType() {
        // The label depends only on isRental: a rental reads "Monthly rent" and anything else
        // reads "List price".
        return new PriceTypeDescription(isRental() ? "Monthly rent" : "List price");
    }

    @Override
    public String getCooling() {
        return detail.getDetails().getCooling();
    }

    @Override
    public String getState() {
        return detail.getHome().getState();
    }

    @Override
    public String getYearBuilt() {
        return detail.getDetails().getYearBuilt();
    }

    @Override
    public String getCity() {
        return detail.getHome().getCity();
    }

    /** SINGLE_FAMILY_HOME reads Single Family Home. */
    @Override
    public TypeDescription getTypeDescription() {
        StringBuilder text = new StringBuilder();
        // Lowercasing with Locale.US keeps the result the same whatever the device locale. A null
        // property type prints as "null" and so becomes "Null".
        for (String word : String.valueOf(detail.getHome().getPropertyType()).toLowerCase(Locale.US).split("_")) {
            // A space goes before every word but the first, and only each word's first letter is
            // raised, so "CONDO" gives "Condo".
            text.append(text.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return new TypeDescription(text.toString());
    }

    @Override
    public String getTaxes() {
        return detail.getDetails().getTaxes();
    }

    @Override
    public int getLotSize() {
        return detail.getDetails().getLotSize();
    }

    @Override
    public String getHeating() {
        return detail.getDetails().getHeating();
    }
}
