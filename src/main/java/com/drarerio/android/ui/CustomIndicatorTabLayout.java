/*
 * Keeps tabs as TabItems in a list that runs parallel to its child views, each tab a centred
 * TextView that shares the row's width equally. Every selection goes through selectTab, whether it
 * comes from a tap, from TabItem.select or from addTab; selectTab recolours every tab and then
 * tells each listener. Listeners hear only of selections made after they are added, so a listener
 * added after the first addTab misses the initial selection.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarerio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, the selected one marked by its indicator colour; its listeners hear of each
 * selection, reselection and unselection.
 */
public class CustomIndicatorTabLayout extends LinearLayout {

    public interface TabSelectionListener {
        void onTabSelected(TabItem tab);

        default void onTabReselected(TabItem tab) {
        }

        default void onTabUnselected(TabItem tab) {
        }
    }

    /** One tab: its text, its position in the row and a tag the caller keeps on it. */
    public final class TabItem {
        private final TextView view;
        private Object tag;

        TabItem() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            // The padding is 24 pixels on every side and isn't scaled for screen density.
            view.setPadding(24, 24, 24, 24);
            view.setOnClickListener(v -> select());
        }

        public TabItem setText(int textRes) {
            view.setText(textRes);
            return this;
        }

        public TabItem setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** The text, as a String. */
        public CharSequence getText() {
            // Returns a String copy, so any spans in the tab's text are dropped.
            return view.getText().toString();
        }

        public int getPosition() {
            // Gives -1 for a tab made by newTab that was never added.
            return tabs.indexOf(this);
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void select() {
            selectTab(this);
        }
    }

    private final List<TabItem> tabs = new ArrayList<>();
    private final List<TabSelectionListener> listeners = new ArrayList<>();
    private TabItem selected;

    public CustomIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabItem newTab() {
        return new TabItem();
    }

    public void addTab(TabItem tab) {
        // The first tab added is selected; later ones are not.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(TabItem tab, boolean setSelected) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public TabItem getTabAt(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public void addOnTabSelectedListener(TabSelectionListener listener) {
        listeners.add(listener);
    }

    private void selectTab(TabItem tab) {
        TabItem previous = selected;
        selected = tab;
        for (TabItem item : tabs) {
            // Colour 0 is fully transparent, so the mark is cleared from every other tab.
            item.view.setBackgroundColor(item == tab ? ContextCompat.getColor(getContext(), R.color.color_primary_light) : 0);
        }
        // A copy of the list is walked, so a listener can add or remove listeners during its
        // callback.
        for (TabSelectionListener listener : new ArrayList<>(listeners)) {
            // Selecting the current tab again gives only onTabReselected; a real change gives
            // onTabUnselected for the old tab, if there was one, and then onTabSelected.
            if (previous == tab) {
                listener.onTabReselected(tab);
            } else {
                if (previous != null) {
                    listener.onTabUnselected(previous);
                }
                listener.onTabSelected(tab);
            }
        }
    }
}
