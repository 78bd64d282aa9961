/*
 * Checks StreetViewFragment's no-street-view state: called before the view exists it does nothing,
 * and once attached it swaps the visible spinner for the error message with the no-street-view
 * text.
 */
package com.drarerio.android.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarerio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreetViewFragmentTest {

    @Test
    public void noStreetViewSwapsTheSpinnerForTheMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StreetViewFragment fragment = new StreetViewFragment();
        // Before the fragment is attached there are no views to change, so the call must return
        // without throwing.
        fragment.showNoStreetView(); // no views yet: nothing happens
        // commitNow creates the views synchronously, so requireView below is safe to call.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View progress = fragment.requireView().findViewById(R.id.progress_bar);
        TextView message = fragment.requireView().findViewById(R.id.error_message);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, message.getVisibility());

        // The same call now hides the progress bar and shows the message.
        fragment.showNoStreetView();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.no_streetview_available), message.getText().toString());
    }
}
