/*
 * Re-exports R's styleable arrays for the custom views as public static fields, so code can reach
 * them through one class. Each field refers to the same array that R holds. The private
 * constructor prevents instances.
 */
package com.drarerio.android;

/**
 * The custom views' styleable arrays, as aapt generates them into R.
 */
public final class AttrStyleables {
    public static final int[] MarginedFrameLayout = R.styleable.MarginedFrameLayout;
    public static final int[] PropertyDetailHeaderContainer = R.styleable.PropertyDetailHeaderContainer;
    public static final int[] DetailLinearLayout = R.styleable.DetailLinearLayout;
    public static final int[] DetailExpandableTextView = R.styleable.DetailExpandableTextView;
    public static final int[] ShadowingRecyclerView = R.styleable.ShadowingRecyclerView;
    public static final int[] AnimatedTabToggleLayout = R.styleable.AnimatedTabToggleLayout;
    public static final int[] LeadFormEditText = R.styleable.LeadFormEditText;

    private AttrStyleables() {
    }
}
