// Stand-in for the QuickAction popup library (net.londatiga.android, a copy-in library served by no registry).
package net.londatiga.android;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A popup under its anchor listing its action items (android.R.id.list), each a line with its icon and title. */
public class QuickAction {
    private final View anchor;
    private final List<ActionItem> items = new ArrayList<>();
    private PopupWindow window;

    public QuickAction(View anchor) {
        this.anchor = anchor;
    }

    public static int getAnimAuto() {
        return 0;
    }

    /**
     * Ignores the style here; the library's QuickAction keeps it to choose the popup's animation.
     */
    public void setAnimStyle(int animStyle) {
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void show() {
        LinearLayout list = new LinearLayout(anchor.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setId(android.R.id.list);
        list.setBackgroundColor(0xffffffff);
        int padding = Math.round(8 * anchor.getResources().getDisplayMetrics().density);
        for (ActionItem item : items) {
            TextView line = new TextView(anchor.getContext());
            line.setText(item.title);
            line.setTextColor(0xff333333);
            line.setPadding(padding, padding, padding, padding);
            line.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            line.setOnClickListener(item.listener);
            list.addView(line);
        }
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    public void dismiss(View anchor) {
        if (window != null) {
            window.dismiss();
        }
    }
}
