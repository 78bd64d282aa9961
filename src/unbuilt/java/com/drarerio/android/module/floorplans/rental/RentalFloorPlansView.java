/*
 * Screen view for rental floor plans that shows a header, a list of floor plan view models with an
 * interstitial flag, and a disclaimer.
 */
package com.drarerio.android.module.floorplans.rental;

import com.drarerio.kotlincore.property.DisclaimerModel;

import java.util.List;

import screens.BaseScreenView;

public interface RentalFloorPlansView extends BaseScreenView {

    void showDisclaimer(DisclaimerModel disclaimerModel);

    void showFloorPlans(List viewModels, boolean isInterstitialEnabled);

    void showHeader(String header);

}
