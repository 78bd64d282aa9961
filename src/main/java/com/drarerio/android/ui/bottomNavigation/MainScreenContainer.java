/*
 * Keeps a reference to whichever BottomNavigationView is currently a direct child, tracked through
 * this layout's own hierarchy-change callbacks. It uses that reference to lift snackbars added
 * here above the bar by giving them a bottom margin.
 */
package com.drarerio.android.ui.bottomNavigation;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar.SnackbarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MainScreenContainer extends CoordinatorLayout implements ViewGroup.OnHierarchyChangeListener {
	private BottomNavigationView mBottomNavigationView;

	public MainScreenContainer(Context context) {
		this(context, null);
	}

	public MainScreenContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainScreenContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout registers itself, so onChildViewAdded and onChildViewRemoved keep
		// mBottomNavigationView in step with the children.
		setOnHierarchyChangeListener(this);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The margin is applied only while the bar has no vertical translation. For example, a bar
		// measured at 56px gives the snackbar a 56px bottom margin, written into params before
		// super.addView uses them.
		if (child instanceof SnackbarLayout && mBottomNavigationView != null
				&& mBottomNavigationView.getTranslationY() == 0 && params instanceof CoordinatorLayout.LayoutParams) {
			CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
			lp.bottomMargin = mBottomNavigationView.getMeasuredHeight();
		}
		super.addView(child, index, params);
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof BottomNavigationView) {
			mBottomNavigationView = (BottomNavigationView) child;
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (child instanceof BottomNavigationView) {
			mBottomNavigationView = null;
		}
	}
}
