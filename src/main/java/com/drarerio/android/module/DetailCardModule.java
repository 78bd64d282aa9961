/*
 * Binds a module's content into a detail card and reports whether that card should be shown at
 * all.
 */
package com.drarerio.android.module;

import android.os.Bundle;

import com.drarerio.android.ui.detaillinearlayout.DetailLinearLayout;

public interface DetailCardModule {

    void bindDetailCard(DetailLinearLayout detailCard, Bundle savedInstanceState);

    boolean shouldShowCard();
}
