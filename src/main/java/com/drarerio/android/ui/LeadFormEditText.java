/*
 * A compound input that inflates an EditText and a hint/error TextView into this ReflowLayout. It
 * forwards text, hint, input type, focus, id and listener calls to the EditText. The TextView
 * shows a format hint in the EditText's hint color. When setErrorState(true) is called, that text
 * switches to the error color and the background is tinted through ErrorTintHelper. Styled
 * attributes from XML are read once, in initViews.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.R;

/**
 * A helper class to keep the Edit Text, hint and error in sync
 */
public class LeadFormEditText extends ReflowLayout {

    private int mHintColor;

    private int mErrorColor;

    private EditText mEditText;

    private TextView mHintErrorText;

    private ErrorTintHelper mBackgroundErrorTint;

    public LeadFormEditText(Context context) {
        // The one- and two-argument constructors chain to the three-argument one with null
        // attributes and a default style of 0.
        this(context, null);
    }

    public LeadFormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeadFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(attrs);
    }

    public LeadFormEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        final Context context = getContext();
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching the inflated views to this layout puts them inside it, so the findViewById
        // calls below search its own children.
        layoutInflater.inflate(R.layout.lead_form_edit_text, this, true);

        mEditText = (EditText) findViewById(R.id.lead_form_input);
        mHintErrorText = (TextView) findViewById(R.id.lead_form_hint_error_text);

        // Read right after inflation, before any text appearance from the attributes is applied;
        // setErrorState reuses it to leave the error state.
        mHintColor = mEditText.getCurrentHintTextColor();
        mErrorColor = getResources().getColor(R.color.error_red);

        mHintErrorText.setTextColor(mHintColor);

        if (attrs != null) {
            final TypedArray aTypedArray = context.obtainStyledAttributes(attrs, AttrStyleables.LeadFormEditText);
            // Attribute indices follow AttrStyleables.LeadFormEditText: 0 text appearance, 1
            // single line, 2 max length, 3 freezes text, 4 input type.
            int textAppearanceId = aTypedArray.getResourceId(0, -1);
            if (textAppearanceId != -1) {
                mEditText.setTextAppearance(context, textAppearanceId);
            }
            final boolean singleLine = aTypedArray.getBoolean(1, false);
            mEditText.setSingleLine(singleLine);

            final boolean freezesText = aTypedArray.getBoolean(3, false);
            mEditText.setFreezesText(freezesText);

            final int maxLength = aTypedArray.getInt(2, -1);
            // Zero or a missing value (default -1) leaves the filters unchanged. A positive value
            // replaces all existing filters with one length filter; for example, 10 caps input at
            // 10 characters.
            if (maxLength > 0) {
                mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            }

            final int inputType = aTypedArray.getInt(4, InputType.TYPE_NULL);
            // With TYPE_NULL as the default, an absent attribute keeps the input type the inflated
            // layout already set.
            if (inputType != InputType.TYPE_NULL) {
                mEditText.setInputType(inputType);
            }
            aTypedArray.recycle();
        }

        // Built last, after the attributes have been applied to the EditText.
        mBackgroundErrorTint = new ErrorTintHelper(mEditText);
    }

    public final void addTextWatcher(final TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void setOnEditTextTouchListener(final View.OnTouchListener onTouchListener) {
        mEditText.setOnTouchListener(onTouchListener);
    }

    /**
     * Sets the hint text.
     *
     * @param hintText the hint text to be displayed
     */
    public void setInputHint(CharSequence hintText) {
        mEditText.setHint(hintText);
    }

    public void setInputHint(int hintTextId) {
        mEditText.setHint(hintTextId);
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    /**
     * Sets the format hint text shown in the hint/error text view.
     *
     * @param formatHintText Helper text with formatting hint
     */
    public void setFormatHint(int formatHintText) {
        mHintErrorText.setText(formatHintText);
    }

    /**
     * Sets the format hint text shown in the hint/error text view.
     *
     * @param formatHintText Helper text with formatting hint
     */
    public void setFormatHint(CharSequence formatHintText) {
        mHintErrorText.setText(formatHintText);
    }

    public final void setErrorState(final boolean errorState) {
        // Color and tint change together, so passing false restores both the hint color captured
        // at init and the untinted background.
        mHintErrorText.setTextColor(errorState ? mErrorColor : mHintColor);
        if (errorState) {
            mBackgroundErrorTint.applyTint(mErrorColor);
        } else {
            mBackgroundErrorTint.clearTint();
        }
    }

    public void setInputType(final int type) {
        mEditText.setInputType(type);
    }

    public final void requestInputFocus() {
        mEditText.requestFocus();
    }

    /**
     * Every instance inflates the same child id, so a distinct id here keeps each EditText's saved
     * state apart when several share one screen.
     */
    public void setEditTextId(final int editTextId) {
        mEditText.setId(editTextId);
    }

}
