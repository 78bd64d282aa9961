/*
 * Wraps the activation picker's views, looked up once from the root view, behind the calls the
 * screen makes. It shows or hides the groups of home kinds, enables their buttons, colours the
 * search button for the chosen side, reads the where field and the checked choices, and wires the
 * button listeners. The rental choice is written to the session, while the consumer choice is
 * returned to the caller.
 */
package com.drarerio.android.view.helper.activation;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.drarerio.android.R;
import com.drarerio.android.session.SessionManager;

/**
 * The views of the new-user activation picker: where the user looks, the kind of home (consumer
 * or rental kinds, by the app), the current-location, search and cancel buttons.
 */
public class ActivationViewHelper {

    /**
     * All six views must exist in the root layout; an id absent from it leaves a null field that
     * fails when it is first used.
     */
    private final EditText whereView;
    private final RadioGroup consumerTypes;
    private final RadioGroup rentalTypes;
    private final View currentLocationButton;
    private final View searchButton;
    private final View cancelButton;

    public ActivationViewHelper(Activity activity, View root) {
        whereView = root.findViewById(R.id.activation_where);
        consumerTypes = root.findViewById(R.id.activation_consumer_types);
        rentalTypes = root.findViewById(R.id.activation_rental_types);
        currentLocationButton = root.findViewById(R.id.activation_current_location);
        searchButton = root.findViewById(R.id.activation_search);
        cancelButton = root.findViewById(R.id.activation_cancel);
    }

    /**
     * Sets the hint, not the text, so the value shows greyed out until the user types, and
     * getWhereText does not return it.
     */
    public void setInitialWhereText(String text) {
        whereView.setHint(text);
    }

    /**
     * The text is trimmed, so input of spaces alone gives an empty string.
     */
    public String getWhereText() {
        return whereView.getText().toString().trim();
    }

    public void setWhereText(String text) {
        whereView.setText(text);
    }

    public void showConsumerTypes() {
        consumerTypes.setVisibility(View.VISIBLE);
    }

    public void hideConsumerTypes() {
        consumerTypes.setVisibility(View.GONE);
    }

    public void showRentalTypes() {
        rentalTypes.setVisibility(View.VISIBLE);
    }

    public void enableConsumerSelection() {
        setEnabled(consumerTypes, true);
    }

    public void enableRentalSelection() {
        setEnabled(rentalTypes, true);
    }

    /**
     * The theme changes only the search button's background.
     */
    public void applyConsumerTheme() {
        searchButton.setBackgroundColor(ContextCompat.getColor(searchButton.getContext(), R.color.activation_consumer));
    }

    public void applyRentalTheme() {
        searchButton.setBackgroundColor(ContextCompat.getColor(searchButton.getContext(), R.color.activation_rental));
    }

    /** The checked consumer kind of home. */
    public String getSelection() {
        return checkedText(consumerTypes);
    }

    /**
     * Stores the rental choice on the current session instead of returning it; with nothing
     * checked it stores an empty string.
     */
    public void saveRentalSelection() {
        SessionManager.getSession().setLastSelection(checkedText(rentalTypes));
    }

    /**
     * Each setter replaces any earlier listener on its button.
     */
    public void setOnSearchClickListener(View.OnClickListener listener) {
        searchButton.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnCurrentLocationClickListener(View.OnClickListener listener) {
        currentLocationButton.setOnClickListener(listener);
    }

    public void enableCurrentLocationButton() {
        currentLocationButton.setEnabled(true);
    }

    public void disableCurrentLocationButton() {
        currentLocationButton.setEnabled(false);
    }

    /**
     * RadioGroup.setEnabled does not reach the group's children, so each button is enabled as
     * well.
     */
    private static void setEnabled(RadioGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    private static String checkedText(RadioGroup group) {
        // With nothing checked the id is -1, findViewById finds nothing, and the empty string is
        // returned.
        RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? "" : checked.getText().toString();
    }
}
