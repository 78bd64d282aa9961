package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Similar to RecyclerView, but is designed for fewer items in a simple case.
 */
public class ExpandableItemListLayout extends LinearLayout {
    /**
     * Kept from the constructor. The inflater is created from it when the adapter's rows are
     * built.
     */
    private Context mContext;
    private ExpandableItemListAdapter mAdapter;

    /**
     * Assigned only in addCategoryViews. That runs whenever setAdapter gets a non-null adapter, so
     * it is set before addSubcategories or addItems can reach the adapter.
     */
    private LayoutInflater mInflater;

    /**
     * mAdapter is still null here, so rebuildViews only clears children.
     */
    public ExpandableItemListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        rebuildViews();
    }

    /**
     * Category headers are appended in order. An expanded category's rows are inserted right after
     * its own header, so getCategoryFlatIndex only counts categories already placed.
     */
    private void addCategoryViews() {
        mInflater = LayoutInflater.from(mContext);
        for (int i=0; i<mAdapter.getCategoryCount(); i++) {
            ExpandableItemViewHolder viewHolder = mAdapter.createCategoryViewHolder(i, this, mInflater, mAdapter.getCategoryData(i));
            mAdapter.bindCategoryViewHolder(viewHolder, i);
            addView(viewHolder.getRootView());
            if (mAdapter.isCategoryExpanded(i)) {
                addSubcategoryViews(i, mInflater);
            }
        }
    }


    /**
     * Inserts subcategory headers starting just below the category header. The category's own
     * expanded flag is not read here. Only earlier categories affect the position.
     */
    private void addSubcategoryViews(int category, LayoutInflater inflater) {
        int index = getCategoryFlatIndex(category);

        for (int i=0; i<mAdapter.getSubcategoryCount(category); i++, index++) {
            ExpandableItemViewHolder viewHolder = mAdapter.createSubcategoryViewHolder(category, i, this, mInflater, mAdapter.getSubcategoryData(category, i));
            mAdapter.bindSubcategoryViewHolder(viewHolder, category, i);
            addView(viewHolder.getRootView(), index);
            if (mAdapter.isSubcategoryExpanded(category, i)) {
                addItemViews(category, i, inflater);
                index += mAdapter.getItemCount(category, i);
            }
        }

    }

    /**
     * Inserts the item rows just below the subcategory header. The adapter's counts and expanded
     * flags for every earlier row must already match the views on screen.
     */
    private void addItemViews(int category, int subcategory, LayoutInflater inflater) {
        int index = getSubcategoryFlatIndex(category, subcategory);
        for (int i=0; i<mAdapter.getItemCount(category, subcategory); i++, index++) {
            ExpandableItemViewHolder viewHolder =  mAdapter.createItemViewHolder(category, subcategory, i, this, mInflater, mAdapter.getItemData(category, subcategory, i));
            mAdapter.bindItemViewHolder(viewHolder, category, subcategory, i);
            addView(viewHolder.getRootView(), index);
        }
    }

    /**
     * Returns the child position just after the category's header. Start from one header per
     * earlier category, add the subcategories and shown items of each expanded one, then add one.
     * Example: category 0 collapsed, category 1 expanded with 2 subcategories, the first expanded
     * with 3 items. Position 2 for category 1 (headers at 0 and 1). Position 8 for category 2 (2 +
     * 2 + 3 + 1).
     */
    private int getCategoryFlatIndex(int category) {
        int index = category;
        for (int i=0; i< category; i++) {
            if (mAdapter.isCategoryExpanded(i)) {
                index += mAdapter.getSubcategoryCount(i);
                for (int j=0; j< mAdapter.getSubcategoryCount(i); j++) {
                    if (mAdapter.isSubcategoryExpanded(i, j)) {
                        index += mAdapter.getItemCount(i, j);
                    }
                }
            }
        }
        return index+1;
    }

    /**
     * Returns the child position just after the subcategory header. Each earlier subcategory adds
     * one header, plus its items if expanded. In the example above, subcategory 1 of category 1
     * gives 2 + (1 + 3) + 1 = 7: header at 6, first item at 7.
     */
    private int getSubcategoryFlatIndex(int category, int subCategory) {
        int index = getCategoryFlatIndex(category);
        // An out-of-range subCategory skips the loop and yields the category's child position plus
        // one.
        for (int i=0; i<subCategory && subCategory < mAdapter.getSubcategoryCount(category); i++, index++) {
            if (mAdapter.isSubcategoryExpanded(category, i)) {
                index += mAdapter.getItemCount(category, i);
            }
        }
        return index+1;
    }

    private void rebuildViews() {
        removeAllViews();
        if (mAdapter != null) {
            addCategoryViews();
        }
    }

    /**
     * Removes every row below the category header but keeps the header. Counts come from the
     * adapter, so it must still report this category's subcategories and expanded flags until
     * removeViews has run.
     */
    private void removeCategoryViews(int category) {
        int start = getCategoryFlatIndex(category);
        int count = mAdapter.getSubcategoryCount(category);

        for (int i=0; i<mAdapter.getSubcategoryCount(category); i++) {
            if (mAdapter.isSubcategoryExpanded(category, i)) {
                count += mAdapter.getItemCount(category, i);
            }
        }
        removeViews(start, count);
        // The adapter is told only after the views are gone, because the counts above depend on
        // its unchanged state.
        mAdapter.onCategoryRemoved(category);
    }


    /**
     * Removes only the item rows below the subcategory header. The expanded flag is not checked,
     * so call this only while those items are shown.
     */
    private void removeSubcategoryViews(int category, int subcategory) {
        int start = getSubcategoryFlatIndex(category, subcategory);
        int count = mAdapter.getItemCount(category, subcategory);
        removeViews(start, count);
        mAdapter.onSubcategoryRemoved(category, subcategory);
    }

    /**
     * Despite the name, this collapses the category's rows. The adapter is notified through
     * onCategoryRemoved.
     */
    public void removeCategory(int category) {
        if (mAdapter != null) {
            removeCategoryViews(category);
        }
    }

    public void removeSubcategory(int category, int subcategory) {
        if (mAdapter != null) {
            removeSubcategoryViews(category, subcategory);
        }
    }

    /**
     * Meant to be called from onCategoryToggled when expanding. Calling it twice inserts the rows
     * twice.
     */
    public void addSubcategories(int category) {
        if (mAdapter != null) {
            addSubcategoryViews(category, mInflater);
        }

    }

    public void addItems(int category, int subcategory) {
        if (mAdapter != null) {
            addItemViews(category, subcategory, mInflater);

        }
    }

    /**
     * Replacing the adapter drops every current row and rebuilds from the new adapter's state.
     * null leaves the layout empty.
     */
    public void setAdapter(ExpandableItemListAdapter adapter) {
        mAdapter = adapter;
        rebuildViews();
    }


    /**
     * View holder for one category, subcategory or item row of the layout.
     */
    public static abstract class ExpandableItemViewHolder {
        /**
         * A subcategoryIndex of -1 marks a category row. The toggle click uses that to choose
         * between category and subcategory callbacks.
         */
        protected View rootView;
        protected int itemIndex = -1;
        protected int subcategoryIndex = -1;
        protected int categoryIndex = -1;

        /**
         * getLayoutResId, getToggleViewId and isToggleHidden run during construction, before
         * subclass fields are initialised. They must not depend on instance state.
         */
        public ExpandableItemViewHolder(final int itemIndex, final int subcategoryIndex, final int categoryIndex, final ExpandableItemListAdapter adapter, ExpandableItemListLayout layout, LayoutInflater inflater) {
            // A layout id of 0 is rejected before inflating, and the message names the row.
            if (getLayoutResId() == 0) throw new IllegalStateException("Layout resource not provided for: Cat: " + categoryIndex + " subCat:" + subcategoryIndex + " item:" + itemIndex);

            // Inflated without attaching. The layout adds the root view itself at the computed
            // position.
            rootView = inflater.inflate(getLayoutResId(), layout, false);
            this.itemIndex = itemIndex;
            this.subcategoryIndex = subcategoryIndex;
            this.categoryIndex = categoryIndex;
            if (getToggleView() != null) {
                if (!isToggleHidden(adapter)) {
                    getToggleView().setVisibility(VISIBLE);
                    getToggleView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the captured constructor arguments, so the toggle asks for the
                            // opposite of the adapter's current expanded state. The adapter then
                            // adds or removes rows.
                            if (subcategoryIndex < 0) {
                                adapter.onCategoryToggled(!adapter.isCategoryExpanded(categoryIndex), categoryIndex, ExpandableItemViewHolder.this);
                            } else {
                                adapter.onSubcategoryToggled(!adapter.isSubcategoryExpanded(categoryIndex, subcategoryIndex), categoryIndex, subcategoryIndex, ExpandableItemViewHolder.this);
                            }

                        }
                    });
                } else {
                    getToggleView().setVisibility(GONE);
                }
            }
        }

        /**
         * Searched again on every call, and null when the layout has no view with this id.
         */
        public View getToggleView() {
            return rootView.findViewById(getToggleViewId());
        }

        public View getRootView() {
            return rootView;
        }

        public abstract void setExpandedState(View v, boolean expanded);

        /**
         *
         * @return the id of the toggle view. Return 0 if there is no toggle
         */
        public abstract int getToggleViewId();

        /**
         * @return the layout resource inflated by the view holder.
         */
        public abstract int getLayoutResId();

        public abstract boolean isToggleHidden(ExpandableItemListAdapter adapter);
    }

    public interface ExpandableItemListAdapter<CVH extends ExpandableItemViewHolder, SCVH extends ExpandableItemViewHolder, UVH extends ExpandableItemViewHolder> {
        /**
         * Return how many categories are in this adapter
         * @return how many categories
         */
        int getCategoryCount();

        /**
         * Return how many subcategories are in a category
         * @param category which category to check
         * @return how many subcategories
         */
        int getSubcategoryCount(int category);
        /**
         * Return how many items are in a subcategory
         * @param category which category to check
         * @param subcategory which subcategory to check
         * @return how many items
         */
        int getItemCount(int category, int subcategory);

        /**
         * Return the data associated with a category
         * @param category which category to check
         * @return data
         */
        int getCategoryData(int category);

        /**
         * Return the data associated with a subcategory
         * @param category which category to check
         * @param subcategory which subcategory to check
         * @return data
         */
        int getSubcategoryData(int category, int subcategory);
        /**
         * Return the data associated with a item
         * @param category which category to check
         * @param subcategory which subcategory to check
         * @param item which item to check
         * @return data
         */
        int getItemData(int category, int subcategory, int item);

        /**
         * Return if the category is expanded.
         * @param category which category to check
         * @return true if expanded
         */
        boolean isCategoryExpanded(int category);

        /**
         * Return if the subcategory is expanded.
         * @param category which category to check
         * @param subcategory which subcategory to check
         * @return true if expanded
         */
        boolean isSubcategoryExpanded(int category, int subcategory);
        /**
         * Set a category's expanded state. You will probably want to call
         * ExpandableItemListLayout.addSubcategories(category) here.
         *
         * @param expanded are we expanding the category?
         * @param category which category we are expanding
         * @param holder the view holder for the category
         */
        void onCategoryToggled(boolean expanded, int category, ExpandableItemViewHolder holder);

        /**
         * Set a subcategory's expanded state. You will probably want to call
         * ExpandableItemListLayout.addItems(category, subcategory) here.
         *
         * @param expanded are we expanding the subcategory?
         * @param category which category we are expanding
         * @param subcategory which subcategory we are expanding
         * @param holder the view holder for the subcategory
         */
        void onSubcategoryToggled(boolean expanded, int category, int subcategory, ExpandableItemViewHolder holder);

        /**
         * Bind data to the category view.
         * @param holder the holder for the view you are binding
         * @param category which category we are binding
         */
        void bindCategoryViewHolder(CVH holder, int category);

        /**
         * Bind data to the subcategory view.
         * @param holder the holder for the view you are binding
         * @param category which category we are binding
         * @param subcategory which subcategory we are binding
         */
        void bindSubcategoryViewHolder(SCVH holder, int category, int subcategory);

        /**
         * Bind data to the item view.
         * @param holder the holder for the view you are binding
         * @param category which category we are binding
         * @param subcategory which subcategory we are binding
         * @param item which item we are binding
         */
        void bindItemViewHolder(UVH holder, int category, int subcategory, int item);

        /**
         * Notify whoever is handling the data that a category was removed
         * @param category the position of the category in the dataset/datastore
         */
        void onCategoryRemoved(int category);

        /**
         * Notify whoever is handling the data that a subcategory was removed
         * @param category the position of the category
         * @param subcategory the position of the subcategory in the dataset/datastore
         */
        void onSubcategoryRemoved(int category, int subcategory);

        /**
         * Set up a view holder for a category
         * @param category the position of the category in the dataset/datastore
         * @param layout the layout we are inflating into
         * @param inflater the layout inflater
         * @param categoryData The data for the category being inflated, as returned by getCategoryData(category)
         * @return a view holder for the category
         */
        CVH createCategoryViewHolder(int category, ExpandableItemListLayout layout, LayoutInflater inflater, int categoryData);

        /**
         * Set up a view holder for a subcategory
         * @param category the position of the category in the dataset/datastore
         * @param subcategory the position of the subcategory in the dataset/datastore
         * @param layout the layout we are inflating into
         * @param inflater the layout inflater
         * @param subcategoryData The data for the subcategory being inflated, as returned by getSubcategoryData(category, subcategory)
         * @return a view holder for the subcategory
         */
        SCVH createSubcategoryViewHolder(int category, int subcategory, ExpandableItemListLayout layout, LayoutInflater inflater, int subcategoryData);
        /**
         * Set up a view holder for a item
         * @param category the position of the category in the dataset/datastore
         * @param subcategory the position of the subcategory in the dataset/datastore
         * @param item the position of the item in the dataset/datastore
         * @param layout the layout we are inflating into
         * @param inflater the layout inflater
         * @param itemData The data for the item being inflated, as returned by getItemData(category, subcategory, item)
         * @return a view holder for the item
         */
        UVH createItemViewHolder(int category, int subcategory, int item, ExpandableItemListLayout layout, LayoutInflater inflater, int itemData);
    }
}
