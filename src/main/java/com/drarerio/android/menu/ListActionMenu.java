/*
 * List-screen menu: tracked clicks are marked as not from the map, and the menu always holds the
 * view-searches and save entries, plus open-house and price-reduced entries when the result's
 * index type equals "For Sale", ignoring case.
 */
package com.drarerio.android.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.londatiga.android.QuickAction;

public class ListActionMenu extends ActionMenu {

    public ListActionMenu(Activity a, Context c) {
        super(a, c);
        this.isMap = false;
    }

    public void generateSearchActions(View view) {
        qa = new QuickAction(view);

        qa.addActionItem(createSavedSearchAction());
        qa.addActionItem(createSaveAction());

        if("For Sale".toLowerCase().equals(searchResults.getMetaModel().getIndexType().toLowerCase())) {
            qa.addActionItem(createOpenHomesAction());
            qa.addActionItem(createPriceReductionAction());
        }
        qa.setAnimStyle(QuickAction.getAnimAuto());
        qa.show();
    }
}
