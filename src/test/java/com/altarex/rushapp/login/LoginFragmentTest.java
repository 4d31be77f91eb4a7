/*
 * Drives LoginFragment's sign-in form against the local ApiServer. signIn fills both fields,
 * clicks the button and waits for the progress dialog; the tests then read the stored preferences,
 * the error text or the next started activity. setUp builds LoginActivity with nothing stored, so
 * the container shows the form.
 */
package com.altarex.rushapp.login;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import calendar.roster.servicesgateway.helper.CalenderSharedPreference;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.dashboard.DashBoardActivity;
import com.altarex.rushapp.helper.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private LoginActivity activity;
    private LoginFragment fragment;

    @Before
    public void setUp() {
        TestSupport.startApi();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fragment = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks through TestSupport.click, which idles the main looper and so resets ButterKnife's
     * static click debouncing between two sign-ins in one test.
     */
    private void signIn(String studentId, String password) {
        fragment.edtStudentId.setText(studentId);
        fragment.edtPassword.setText(password);
        TestSupport.click(activity.findViewById(R.id.login_sign_in_btn));
        TestSupport.awaitProgress();
    }

    @Test
    public void signingInStoresTheAthleteAndTheDefaultAlertsThenOpensTheDashboard() {
        // The padded id must still sign in as athlete 501, so the form trims it before sending.
        signIn(" S1001 ", "rush2026");

        Context context = TestSupport.context();
        CalenderSharedPreference preference = new CalenderSharedPreference(context);
        assertTrue(preference.isAlreadyLogin());
        assertEquals("501", preference.getAthleteId());
        assertEquals("100751", preference.getIpedId());
        // A successful sign-in stores the default alerts: the timed one holds 60 (minutes), and
        // the all-day one holds the 1 day before choice.
        assertTrue(Utils.getSavedPreferenceData(context, context.getString(R.string.event_interval)).contains("60"));
        assertTrue(Utils.getSavedPreferenceData(context, context.getString(R.string.all_day_event_interval)).contains("1 day before"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnUnknownIdNoUser() {
        signIn("S1001", "wrong");
        // A wrong password shows the server's own message.
        assertEquals("Invalid Student ID or Password.", fragment.txtError.getText().toString());

        signIn("S9999", "rush2026");
        // An unknown id shows the no-user message, and nothing is stored as signed in.
        assertEquals("No user Found.", fragment.txtError.getText().toString());
        assertFalse(new CalenderSharedPreference(activity).isAlreadyLogin());
    }

    @Test
    public void offlineShowsTheNetworkError() {
        // With no active network the error is set directly on click, so there is no progress
        // dialog to wait for.
        TestSupport.offline();
        fragment.edtStudentId.setText("S1001");
        fragment.edtPassword.setText("rush2026");
        TestSupport.click(activity.findViewById(R.id.login_sign_in_btn));

        assertEquals(activity.getString(R.string.error_network), fragment.txtError.getText().toString());
    }

    @Test
    public void doneOnThePasswordFieldSubmits() {
        fragment.edtStudentId.setText("S1001");
        fragment.edtPassword.setText("wrong");
        // Done on the password field submits just as the button does; the wrong password makes
        // that submission visible in the error text.
        fragment.edtPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.awaitProgress();

        assertEquals("Invalid Student ID or Password.", fragment.txtError.getText().toString());
    }
}
