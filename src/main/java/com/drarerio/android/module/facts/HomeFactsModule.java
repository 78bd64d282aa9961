/*
 * Fills a detail card with a home's facts as rows of title and value, reading them through a
 * HomeFacts built over the same detail. populateContent adds the rows in a fixed order using the
 * show methods of HomeFactsCallbacks. The other callbacks each add one row, or hide the content,
 * when called from outside, and every row is appended to the same content. showKnownFact skips
 * null details, and a lot size of zero is skipped by its own check.
 */
package com.drarerio.android.module.facts;

import android.os.Bundle;
import android.view.View;

import com.drarerio.android.R;
import com.drarerio.android.analytics.AnalyticStates;
import com.drarerio.android.module.NewBaseExpandableModule;
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout;
import com.drarerio.kotlincore.calculator.MortgageCalcUiModel;
import com.drarerio.kotlincore.property.DisclaimerModel;
import com.drarerio.kotlincore.property.HomeDetailModel;
import com.drarerio.kotlincore.property.HomeRentalPropertyCostsAndFeesModel;
import com.drarerio.kotlincore.property.PriceTypeDescription;
import com.drarerio.kotlincore.property.RentalApplicationCTAModel;
import com.drarerio.kotlincore.property.RentalApplicationInterstitialModel;
import com.drarerio.kotlincore.property.TypeDescription;
import com.drarerio.kotlincore.property.propertycard.HomeListingCard;

import status.PropertyStatus;

import java.util.List;

/**
 * The home facts module: the facts of a home's detail (its HomeFactsModel), one row each.
 */
public class HomeFactsModule extends NewBaseExpandableModule implements HomeFactsCallbacks {

    private final HomeDetailModel detail;
    /**
     * Built from the detail in the constructor, so it always describes the same home as detail.
     */
    private final HomeFactsModel facts;

    public HomeFactsModule(HomeDetailModel detail) {
        super(AnalyticStates.ANALYTIC_STATE_PDP);
        this.detail = detail;
        this.facts = new HomeFacts(detail);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.detail_module_card;
    }

    @Override
    public String getTrackingName() {
        return "home facts module";
    }

    /**
     * Price and status, address and rooms, a note for a hot home, the facts, then each detail that
     * is known: year built, lot size, heating, cooling, parking, HOA, then the deposit of a rental
     * or the taxes of a home for sale, and the MLS id.
     */
    @Override
    protected void populateContent(DetailExpandableLayout view, Bundle savedInstance) {
        setHeaderTitle(R.string.detail_header_facts);
        HomeListingCard home = detail.getHome();
        // The price type text is the row title, and a status adds its label after the price.
        showPrice(facts.getPriceType().getText(), home.getPrice(), facts.getStatus(), facts.getTypeDescription());
        showAddress(home.getAddress(), facts.getCity(), facts.getState());
        // The bath count is printed and every ".0" is removed, so a value printing as "2.0" reads
        // "2" while "2.5" stays.
        showDetailRow(getContext().getString(R.string.detail_fact_beds), String.valueOf(home.getBedrooms()),
                getContext().getString(R.string.detail_fact_baths), String.valueOf(home.getBathrooms()).replace(".0", ""));
        if (facts.isHot()) {
            showNote(getContext().getString(R.string.detail_fact_hot));
        }
        showFacts(facts.getFacts());
        showKnownFact(R.string.detail_fact_year_built, facts.getYearBuilt());
        // Only a positive lot size is shown, since 0 means none is known. It is formatted with the
        // detail_fact_sqft string.
        if (facts.getLotSize() > 0) {
            showFact(getContext().getString(R.string.detail_fact_lot_size), getContext().getString(R.string.detail_fact_sqft, facts.getLotSize()));
        }
        showKnownFact(R.string.detail_fact_heating, facts.getHeating());
        showKnownFact(R.string.detail_fact_cooling, facts.getCooling());
        showKnownFact(R.string.detail_fact_parking, facts.getParking());
        showKnownFact(R.string.detail_fact_hoa, facts.getHoa());
        // Exactly one of deposit or taxes is shown, chosen by isRental. The other stays out even
        // when it is known.
        if (facts.isRental()) {
            showKnownFact(R.string.detail_fact_deposit, facts.getDeposit());
        } else {
            showKnownFact(R.string.detail_fact_taxes, facts.getTaxes());
        }
        showKnownFact(R.string.detail_fact_mls_id, facts.getMlsId());
    }

    /**
     * Only null counts as unknown, so an empty string still adds a row with an empty value.
     */
    private void showKnownFact(int titleRes, String fact) {
        if (fact != null) {
            showFact(getContext().getString(titleRes), fact);
        }
    }

    @Override
    public void showMortgageCalc(String formattedPrice, MortgageCalcUiModel mortgageCalcUiModel) {
        // The formatted price is the row title and the monthly payment is its value.
        addRow(formattedPrice, mortgageCalcUiModel.getMonthlyPayment());
    }

    @Override
    public void showPriceType(String type, PriceTypeDescription priceTypeDescription, TypeDescription typeDescription) {
        addRow(type, priceTypeDescription.getText());
    }

    @Override
    public void showLink(String title, String url, String facts) {
        // Tapping the row opens the url with ACTION_VIEW through the row's own context.
        addRow(title, facts).setOnClickListener(v -> v.getContext().startActivity(
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))));
    }

    @Override
    public void showFact(String title, String fact) {
        addRow(title, fact);
    }

    @Override
    public void showAddress(String title, String city, String state) {
        // Address, city and state are joined with ", " into one value under the address label.
        addRow(getContext().getString(R.string.detail_fact_address), title + ", " + city + ", " + state);
    }

    @Override
    public void showNote(String note) {
        addRow(note, "");
    }

    @Override
    public void setRentalPropertyCostsAndFees(HomeRentalPropertyCostsAndFeesModel costsAndFeesModel) {
        addRow(costsAndFeesModel.getText(), "");
    }

    @Override
    public void showPrice(String title, String price, PropertyStatus systemStatus, TypeDescription typeDescription) {
        // Without a status the row value is the price alone. With one, the value is the price,
        // then " · ", then the status label.
        addRow(title, systemStatus == null ? price : price + " · " + systemStatus.getLabel());
    }

    @Override
    public void hideFacts() {
        // Hides the whole content, not only the fact rows.
        getContent().setVisibility(View.GONE);
    }

    @Override
    public void showType(String type, TypeDescription typeDescription) {
        addRow(type, typeDescription.getText());
    }

    @Override
    public void showToggle(String title, boolean enable) {
        // The row is added either way and is disabled when enable is false.
        addRow(title, "").setEnabled(enable);
    }

    @Override
    public void showApplicationInterstitial(RentalApplicationInterstitialModel rentalApplicationInterstitialModel) {
        addRow(rentalApplicationInterstitialModel.getText(), "");
    }

    /** Each fact is a HomeDetailModel.Fact. */
    @Override
    public void showFacts(List facts) {
        for (Object fact : facts) {
            // Each element is cast to HomeDetailModel.Fact, and any other type throws a
            // ClassCastException.
            showFact(((HomeDetailModel.Fact) fact).getTitle(), ((HomeDetailModel.Fact) fact).getValue());
        }
    }

    @Override
    public void showDisclaimer(DisclaimerModel disclaimerModel, boolean showSaferHome) {
        addRow(disclaimerModel.getText(), "");
    }

    @Override
    public void showDetailRow(String icon1label, String icon1value, String icon2label, String icon2value) {
        // Each label and value is joined with ": ", so "Beds", "3" and "Baths", "2" give "Beds: 3"
        // beside "Baths: 2".
        addRow(icon1label + ": " + icon1value, icon2label + ": " + icon2value);
    }

    @Override
    public void showTypeRow(String icon1label, String icon1value, TypeDescription typeDescription) {
        // The value is the icon value, a space, then the type text.
        addRow(icon1label, icon1value + " " + typeDescription.getText());
    }

    @Override
    public void showApplicationCta(RentalApplicationCTAModel callToActionModel) {
        addRow(callToActionModel.getText(), "");
    }
}
