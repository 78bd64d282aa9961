/*
 * Callbacks through which facts logic draws a home facts section: price, price type and property
 * type, address, single facts and fact lists, links, notes, toggles, detail rows, a mortgage
 * calculator, rental costs and fees, rental application prompts and a disclaimer, or hideFacts to
 * remove the section.
 */
package com.drarerio.android.module.facts;

import com.drarerio.kotlincore.calculator.MortgageCalcUiModel;
import com.drarerio.kotlincore.property.DisclaimerModel;
import com.drarerio.kotlincore.property.HomeRentalPropertyCostsAndFeesModel;
import com.drarerio.kotlincore.property.PriceTypeDescription;
import com.drarerio.kotlincore.property.RentalApplicationCTAModel;
import com.drarerio.kotlincore.property.RentalApplicationInterstitialModel;
import com.drarerio.kotlincore.property.TypeDescription;

import status.PropertyStatus;

import java.util.List;

public interface HomeFactsCallbacks {

    /**
     * Receives the price already formatted as text together with the model the calculator is built
     * from.
     */
    void showMortgageCalc(String formattedPrice, MortgageCalcUiModel mortgageCalcUiModel);

    /**
     * Pairs a price type string with both its PriceTypeDescription and the property's
     * TypeDescription.
     */
    void showPriceType(String type, PriceTypeDescription priceTypeDescription, TypeDescription typeDescription);

    void showLink(String title, String url, String facts);

    void showFact(String title, String fact);

    void showAddress(String title, String city, String state);

    void showNote(String note);

    void setRentalPropertyCostsAndFees(HomeRentalPropertyCostsAndFeesModel costsAndFeesModel);

    /**
     * Takes the price as formatted text plus the raw status and type description the view may use
     * alongside it.
     */
    void showPrice(String title, String price, PropertyStatus systemStatus, TypeDescription typeDescription);

    void hideFacts();

    void showType(String type, TypeDescription typeDescription);

    void showToggle(String title, boolean enable);

    void showApplicationInterstitial(RentalApplicationInterstitialModel rentalApplicationInterstitialModel);

    void showFacts(List facts);

    /**
     * The showSaferHome flag is passed separately from the disclaimer model.
     */
    void showDisclaimer(DisclaimerModel disclaimerModel, boolean showSaferHome);

    /**
     * Shows a HomeFact row with 4 values, organized as follows: icon1label: icon1value icon2label icon2value
     */
    void showDetailRow(String icon1label, String icon1value, String icon2label, String icon2value);

    /**
     * renders a row with a TypeDescription in place of an icon
     */
    void showTypeRow(String icon1label, String icon1value, TypeDescription typeDescription);


    void showApplicationCta(RentalApplicationCTAModel callToActionModel);

}
