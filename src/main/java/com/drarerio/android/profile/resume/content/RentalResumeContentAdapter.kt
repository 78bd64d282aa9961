/*
 * Feeds ExpandableItemListLayout with the rental résumé. Category 0 is a single header that is
 * always open, with the last-update text and the share switch. Each field of the profile is a
 * subcategory, and its items are either one text box or one row per allowed value. Taps go to
 * RentalResumeContentListener. updateField and showFieldError change the field model or the error
 * map and then rebuild the whole layout with setAdapter. Subcategory indexes serve as indexes into
 * fields, and expanded records which of them are open.
 */
package com.drarerio.android.profile.resume.content

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.network.api.models.RentalResumeDisplayFieldModel
import com.drarerio.android.network.api.models.UserProfileRentalResumeModel
import com.drarerio.android.profile.resume.FieldValidationException
import com.drarerio.android.ui.ExpandableItemListLayout
import com.drarerio.android.ui.ExpandableItemListLayout.ExpandableItemListAdapter
import com.drarerio.android.ui.ExpandableItemListLayout.ExpandableItemViewHolder

/**
 * The rental résumé as an expandable list: one category (the résumé, with its share switch), a
 * subcategory per field showing its answer, and as items the answers to choose (a list field) or
 * a text box (a text field). Choosing an answer hands it to the listener.
 */
class RentalResumeContentAdapter(
    private val profile: UserProfileRentalResumeModel,
    private val layout: ExpandableItemListLayout,
    private val listener: RentalResumeContentListener
) : ExpandableItemListAdapter<ExpandableItemViewHolder, ExpandableItemViewHolder, ExpandableItemViewHolder> {

    /**
     * A null field list gives an empty résumé with only the header row.
     */
    private val fields: List<RentalResumeDisplayFieldModel> = profile.displayFieldModelList ?: emptyList()
    /**
     * The indexes of unfolded subcategories, read by isSubcategoryExpanded when the layout is
     * rebuilt.
     */
    private val expanded = mutableSetOf<Int>()
    /**
     * Error messages keyed by field name. The presence of the key, not the message, makes the
     * error view visible, so a null message still shows an empty error line.
     */
    private val errors = mutableMapOf<String, String?>()

    /** Shows a field's new answer, folded. */
    fun updateField(category: Int, subcategory: Int, field: RentalResumeDisplayFieldModel, value: String, text: String) {
        // The field model is changed in place, so option rows compare against the new value on
        // their next bind.
        field.chosenValue = value
        field.isCompleted = true
        errors.remove(field.fieldName)
        // The field is folded before setAdapter, so the rebuilt list shows it closed, and its
        // error was removed just above.
        expanded.remove(subcategory)
        layout.setAdapter(this)
    }

    /** Shows why the server refused a field's answer. */
    fun showFieldError(fieldError: FieldValidationException.FieldError) {
        errors[fieldError.fieldName] = fieldError.message
        // Rebuilding the whole list redraws the field's row with the message, and the field's
        // entry in expanded is kept.
        layout.setAdapter(this)
    }

    override fun getCategoryCount() = 1

    override fun getSubcategoryCount(category: Int) = fields.size

    /**
     * For example, a list field with 3 values has 3 item rows, while a text field always has 1,
     * its text box.
     */
    override fun getItemCount(category: Int, subcategory: Int) =
        if (isTextField(subcategory)) 1 else fields[subcategory].values.size

    override fun getCategoryData(category: Int) = category

    override fun getSubcategoryData(category: Int, subcategory: Int) = subcategory

    /**
     * This value reaches createItemViewHolder as itemData and picks TextRow or OptionRow.
     */
    override fun getItemData(category: Int, subcategory: Int, item: Int) = if (isTextField(subcategory)) TEXT_ITEM else OPTION_ITEM

    /**
     * The single category is always open; it has no toggle (see Row), so onCategoryToggled has
     * nothing to do.
     */
    override fun isCategoryExpanded(category: Int) = true

    override fun isSubcategoryExpanded(category: Int, subcategory: Int) = subcategory in expanded

    override fun onCategoryToggled(expanded: Boolean, category: Int, holder: ExpandableItemViewHolder) {
    }

    /**
     * The parameter expanded shadows the field, hence this.expanded. Unfolding records the index
     * and asks the layout for the items. Folding only asks the layout to remove the subcategory;
     * the index leaves the set in onSubcategoryRemoved or updateField.
     */
    override fun onSubcategoryToggled(expanded: Boolean, category: Int, subcategory: Int, holder: ExpandableItemViewHolder) {
        if (expanded) {
            this.expanded.add(subcategory)
            layout.addItems(category, subcategory)
        } else {
            layout.removeSubcategory(category, subcategory)
        }
    }

    override fun bindCategoryViewHolder(holder: ExpandableItemViewHolder, category: Int) {
        val root = holder.getRootView()
        root.findViewById<TextView>(R.id.rental_resume_last_updated).text = profile.lastUpdatedFormattedString
        root.findViewById<CompoundButton>(R.id.rental_resume_share).apply {
            isChecked = profile.isShareRenterResume
            // The profile model is updated before the listener is told, so a later rebind shows
            // the switch as the user left it.
            setOnCheckedChangeListener { _, checked ->
                profile.setShareRenterResume(checked)
                listener.onShareRentalResumeChanged(checked)
            }
        }
    }

    override fun bindSubcategoryViewHolder(holder: ExpandableItemViewHolder, category: Int, subcategory: Int) {
        val field = fields[subcategory]
        val root = holder.getRootView()
        root.findViewById<TextView>(R.id.rental_resume_field_name).text = field.displayName
        // With no chosen display text, the field shows its placeholder.
        root.findViewById<TextView>(R.id.rental_resume_field_value).text = field.chosenDisplayText ?: field.placeHolder
        root.findViewById<TextView>(R.id.rental_resume_field_error).apply {
            text = errors[field.fieldName]
            visibility = if (field.fieldName in errors) View.VISIBLE else View.GONE
        }
    }

    override fun bindItemViewHolder(holder: ExpandableItemViewHolder, category: Int, subcategory: Int, item: Int) {
        val field = fields[subcategory]
        val root = holder.getRootView()
        if (isTextField(subcategory)) {
            val input = root.findViewById<EditText>(R.id.rental_resume_text_input)
            // The box starts with the stored value, not the display text.
            input.setText(field.chosenValue)
            input.hint = field.placeHolder
            root.findViewById<View>(R.id.rental_resume_text_save).setOnClickListener {
                // The trimmed text is sent both as the value and as the display text, so blank
                // input is sent as an empty string.
                val text = input.text.toString().trim()
                listener.onFieldUpdated(category, subcategory, field, text, text, true)
            }
        } else {
            val option = field.values[item]
            root.findViewById<TextView>(R.id.rental_resume_option).apply {
                text = option.displayText
                // An option is selected when its value equals the stored chosenValue; updateField
                // changes that value, so the mark moves on the next rebuild.
                isSelected = option.value == field.chosenValue
                setOnClickListener { listener.onFieldUpdated(category, subcategory, field, option.value, option.displayText, true) }
            }
        }
    }

    override fun onCategoryRemoved(category: Int) {
    }

    override fun onSubcategoryRemoved(category: Int, subcategory: Int) {
        // Keeps expanded in step with the subcategories the layout still shows open.
        expanded.remove(subcategory)
    }

    /**
     * Row constructors take item, subcategory and category in that order, with -1 for the
     * positions a row does not have; for example, CategoryRow has neither an item nor a
     * subcategory.
     */
    override fun createCategoryViewHolder(category: Int, layout: ExpandableItemListLayout, inflater: LayoutInflater,
                                          categoryData: Int): ExpandableItemViewHolder =
        CategoryRow(category, this, layout, inflater)

    override fun createSubcategoryViewHolder(category: Int, subcategory: Int, layout: ExpandableItemListLayout,
                                             inflater: LayoutInflater, subcategoryData: Int): ExpandableItemViewHolder =
        FieldRow(subcategory, category, this, layout, inflater)

    /**
     * The row is chosen by the itemData that getItemData returned, not by looking at the field
     * again.
     */
    override fun createItemViewHolder(category: Int, subcategory: Int, item: Int, layout: ExpandableItemListLayout,
                                      inflater: LayoutInflater, itemData: Int): ExpandableItemViewHolder =
        if (itemData == TEXT_ITEM) TextRow(item, subcategory, category, this, layout, inflater)
        else OptionRow(item, subcategory, category, this, layout, inflater)

    private fun isTextField(subcategory: Int) =
        fields[subcategory].displayFieldType == RentalResumeDisplayFieldModel.FIELD_TYPE_TEXT

    /** A row of the list; only a field's row folds and unfolds (its whole row is the toggle). */
    private abstract class Row(item: Int, subcategory: Int, category: Int, adapter: ExpandableItemListAdapter<*, *, *>,
                               layout: ExpandableItemListLayout, inflater: LayoutInflater)
        : ExpandableItemViewHolder(item, subcategory, category, adapter, layout, inflater) {

        /**
         * No view changes with the fold state.
         */
        override fun setExpandedState(v: View, expanded: Boolean) {
        }

        override fun getToggleViewId() = 0

        /**
         * A toggle view id of 0 hides the toggle. Only FieldRow overrides getToggleViewId with a
         * real view id, so only field rows can fold.
         */
        override fun isToggleHidden(adapter: ExpandableItemListAdapter<*, *, *>) = toggleViewId == 0
    }

    private class CategoryRow(category: Int, adapter: ExpandableItemListAdapter<*, *, *>, layout: ExpandableItemListLayout,
                              inflater: LayoutInflater) : Row(-1, -1, category, adapter, layout, inflater) {
        override fun getLayoutResId() = R.layout.rental_resume_category
    }

    private class FieldRow(subcategory: Int, category: Int, adapter: ExpandableItemListAdapter<*, *, *>,
                           layout: ExpandableItemListLayout, inflater: LayoutInflater)
        : Row(-1, subcategory, category, adapter, layout, inflater) {
        override fun getLayoutResId() = R.layout.rental_resume_field

        override fun getToggleViewId() = R.id.rental_resume_field_row
    }

    private class OptionRow(item: Int, subcategory: Int, category: Int, adapter: ExpandableItemListAdapter<*, *, *>,
                            layout: ExpandableItemListLayout, inflater: LayoutInflater)
        : Row(item, subcategory, category, adapter, layout, inflater) {
        override fun getLayoutResId() = R.layout.rental_resume_option
    }

    private class TextRow(item: Int, subcategory: Int, category: Int, adapter: ExpandableItemListAdapter<*, *, *>,
                          layout: ExpandableItemListLayout, inflater: LayoutInflater)
        : Row(item, subcategory, category, adapter, layout, inflater) {
        override fun getLayoutResId() = R.layout.rental_resume_text_item
    }

    companion object {
        private const val OPTION_ITEM = 0
        private const val TEXT_ITEM = 1
    }
}
