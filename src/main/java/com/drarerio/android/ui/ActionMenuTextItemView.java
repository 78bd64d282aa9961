/*
 * Shows a menu item as an icon button beside a text label and passes taps on it to the item's
 * owner. onFinishInflate must run first: it looks up the two child views that bind, setIcon,
 * setTitle and setEnabled all use. bind stores the item and its target and fills in the icon and
 * title. A tap on the icon, the label or the layout reaches onClick, which hands the stored item
 * to the target's onOptionsItemSelected. The title also becomes the content description, and that
 * description is the text this view gives to accessibility events.
 */
package com.drarerio.android.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerio.android.res.ResourceIds.IdResources;

public class ActionMenuTextItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Receiver of item selections, typed as Object and matched by type in onClick; while it is
     * null, taps do nothing.
     */
    private Object target;
    private ImageButton iconButton;
    private TextView titleView;
    /**
     * Set by bind and passed unchanged to the target on every tap.
     */
    private MenuItem menuItem;

    public ActionMenuTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionMenuTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires onFinishInflate to have run, because setIcon and setTitle use the child views it
     * looks up.
     */
    public void bind(MenuItem item, Object target) {
        menuItem = item;
        this.target = target;

        setIcon(menuItem.getIcon());
        setTitle(menuItem.getTitle());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout with these ids; otherwise the casts or
        // the listener calls below fail.
        iconButton = (ImageButton) findViewById(IdResources.abs__imageButton);
        titleView = (TextView) findViewById(IdResources.abs__textButton);

        iconButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // The icon, the label and the layout itself all route to onClick, so a tap anywhere on the
        // item selects it.
        setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children keep their own enabled state, so the value is copied down to make them draw and
        // react as disabled too.
        iconButton.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    public void setIcon(Drawable icon) {
        iconButton.setImageDrawable(icon);
        // A null icon hides the button with GONE, so it takes no space and the label fills the
        // item.
        if (icon != null)
            iconButton.setVisibility(View.VISIBLE);
        else
            iconButton.setVisibility(View.GONE);
    }

    public void setIcon(int iconRes) {
        iconButton.setImageResource(iconRes);
        // Resource id 0 is treated as no icon and hides the button.
        if (iconRes != 0)
            iconButton.setVisibility(View.VISIBLE);
        else
            iconButton.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // The title doubles as the content description, which onPopulateAccessibilityEvent adds to
        // accessibility events.
        setContentDescription(title);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Populate text for a11y event
        onPopulateAccessibilityEvent(event);
        // super is not called, so child views add nothing; the event text comes only from this
        // view's own population.
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT >= 14) {
            super.onPopulateAccessibilityEvent(event);
        }
        final CharSequence cdesc = getContentDescription();
        // A null or empty description adds no text.
        if (!TextUtils.isEmpty(cdesc)) {
            event.getText().add(cdesc);
        }
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Delegate accessibility handling
        return Build.VERSION.SDK_INT >= 14 ? onHoverEvent(event) : false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int width = getMeasuredWidth();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            final int maxWidth = 0;
            final int limitedWidth = Math.min(specWidth, maxWidth);
        }

    }

    public void onClick(View v) {
        // Types are tested in order and the first match receives the item; a target of any other
        // type throws IllegalArgumentException when tapped.
        if (target != null) {
            if (target instanceof android.app.Activity) {
                ((Activity) target).onOptionsItemSelected(menuItem);
            } else if (target instanceof FragmentActivity) {
                ((FragmentActivity) target).onOptionsItemSelected(menuItem);
            } else if (target instanceof ListActivity) {
                ((ListActivity) target).onOptionsItemSelected(menuItem);
            } else if (target instanceof androidx.fragment.app.ListFragment) {
                ((ListFragment) target).onOptionsItemSelected(menuItem);
            } else if (target instanceof Fragment) {
                ((Fragment) target).onOptionsItemSelected(menuItem);
            } else {
                throw new IllegalArgumentException("Target must be a sherlock activity or fragment.");
            }
        }
    }
}
