// Stand-in for the QuickAction popup library (net.londatiga.android, a copy-in library served by no registry).
package net.londatiga.android;

import android.graphics.drawable.Drawable;
import android.view.View;

/** One entry of a QuickAction: a title, an icon and what a click does. */
public class ActionItem {
    String title;
    Drawable icon;
    View.OnClickListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
