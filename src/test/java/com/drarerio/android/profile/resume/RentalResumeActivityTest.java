/*
 * Drives the rental resume screen under Robolectric against a local ApiServer that each test
 * starts fresh and stops afterward. Each test signs in, opens the screen, finds a field by its
 * visible label and then works with the label's parent row, because the click target, the value
 * and the error all sit in that row.
 */
package com.drarerio.android.profile.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RentalResumeActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts RentalResumeActivity and returns whatever AppStart.run gives back after 5000; the
     * guest test shows this can be a different screen from the one started.
     */
    private static Activity openResume() throws Exception {
        return AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), RentalResumeActivity.class)), 5000);
    }

    /**
     * Searches depth first, checking a view before its children, for the first TextView whose text
     * equals text exactly; returns null when nothing matches.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedAnswerIsReadBack() throws Exception {
        AppStart.signIn();
        Activity resume = openResume();
        ((View) withText(resume.getWindow().getDecorView(), "Move-in date").getParent()).performClick();
        withText(resume.getWindow().getDecorView(), "In 1 to 2 months").performClick();
        AppStart.run(resume, 3000);

        // A new instance of the screen shows the answer, so it was stored and not just held in the
        // first activity's views.
        Activity again = openResume();
        TextView field = withText(again.getWindow().getDecorView(), "Move-in date");
        assertEquals("In 1 to 2 months", ((TextView) ((ViewGroup) field.getParent()).findViewById(R.id.rental_resume_field_value)).getText().toString());
    }

    @Test
    public void refusedAnswerShowsTheServersErrorOnItsField() throws Exception {
        AppStart.signIn();
        Activity resume = openResume();
        View income = (View) withText(resume.getWindow().getDecorView(), "Monthly income").getParent();
        income.performClick();
        ((EditText) resume.findViewById(R.id.rental_resume_text_input)).setText("lots");
        resume.findViewById(R.id.rental_resume_text_save).performClick();
        AppStart.run(resume, 3000);

        // Finds the income row again in the current view tree and reads the error from inside it,
        // which ties the message to that field.
        TextView error = ((View) withText(resume.getWindow().getDecorView(), "Monthly income").getParent())
                .findViewById(R.id.rental_resume_field_error);
        assertEquals("Enter your monthly income in whole dollars.", error.getText().toString());
    }

    @Test
    public void guestIsAskedToSignIn() throws Exception {
        // With no sign-in, opening the resume ends on LoginActivity.
        assertTrue(openResume() instanceof LoginActivity);
    }
}
