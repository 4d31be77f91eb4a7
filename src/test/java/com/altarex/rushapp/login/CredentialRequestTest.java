/*
 * Exercises the screens that the login form swaps into its container. Each helper clicks a button
 * on LoginActivity, reads the fragment now in the container, fills its fields and waits for the
 * progress dialog to close, so the server's answer is already shown. After a success the screen
 * returns to LoginFragment after a delay, which the tests pass by idling the main looper for 3 s;
 * a failure shows the server's message. setUp starts the local ApiServer and builds a fresh
 * LoginActivity for every test.
 */
package com.altarex.rushapp.login;

import android.support.v4.app.Fragment;
import android.view.View;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens opened from the login form: sign-up (initial credential request), forgot password
 * (credential reset request) and the acknowledgments.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialRequestTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.startApi();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Reads whichever fragment is now in R.id.container, which the activity replaces as the user
     * moves between screens.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment open(int button) {
        // TestSupport.click idles the main looper, so the fragment transaction has run before
        // shown reads the container.
        TestSupport.click(activity.findViewById(button));
        return shown();
    }

    /** Opens sign-up, sends the id and e-mail, and waits for the answer. */
    private SignUpFragment signUp(String studentId, String mail) {
        SignUpFragment signUp = (SignUpFragment) open(R.id.login_sign_up_btn);
        signUp.edtstudentid.setText(studentId);
        signUp.edtmailid.setText(mail);
        TestSupport.click(signUp.btnsignup);
        // Returns only after the request's progress dialog closes, so the visibility and error
        // text checked afterwards reflect the answer.
        TestSupport.awaitProgress();
        return signUp;
    }

    /** Opens the password reset, sends the id and e-mail, and waits for the answer. */
    private ForgetPasswordFragment reset(String studentId, String mail) {
        ForgetPasswordFragment forget = (ForgetPasswordFragment) open(R.id.login_forgot_btn);
        forget.edtstudentid.setText(studentId);
        forget.edtemailid.setText(mail);
        TestSupport.click(forget.btnsend);
        TestSupport.awaitProgress();
        return forget;
    }

    @Test
    public void signUpShowsSuccessThenTheLoginScreen() {
        SignUpFragment signUp = signUp("S1001", "jlee@state.edu");

        assertEquals(View.VISIBLE, signUp.signupsucces.getVisibility());
        assertEquals(View.GONE, signUp.signupuserin.getVisibility());
        // Idling for 3 s runs the delayed return to the login form that follows a success.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void signUpFailureShowsTheMessageAndHaveAnAccountGoesBack() {
        // The e-mail is not the one on record for S1001, so sign-up fails with the server's
        // message.
        SignUpFragment signUp = signUp("S1001", "someone@else.edu");

        assertEquals("Student ID and e-mail do not match our records.", signUp.signuperror.getText().toString());
        assertEquals(View.GONE, signUp.signupsucces.getVisibility());
        // The have-an-account button returns to the login form without any delay.
        TestSupport.click(signUp.btnhaveaccnt);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void credentialResetShowsSuccessThenTheLoginScreen() {
        ForgetPasswordFragment forget = reset("S1002", "sortiz@state.edu");

        assertEquals(View.VISIBLE, forget.forgetsucces.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void goingBackWithinThreeSecondsOfASuccessStaysOnTheLoginScreen() {
        signUp("S1001", "jlee@state.edu");
        // Back inside the 3 s window already leads to the login form; the delayed switch that
        // fires afterwards must still leave LoginFragment shown.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);

        // Repeats the check for the reset screen, opened from the login form reached above.
        reset("S1002", "sortiz@state.edu");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void credentialResetFailureShowsTheMessage() {
        ForgetPasswordFragment forget = reset("S9999", "jlee@state.edu");

        assertEquals("Student ID and e-mail do not match our records.", forget.forgeterror.getText().toString());
        // On failure the input form stays visible for another try.
        assertEquals(View.VISIBLE, forget.forgetuserin.getVisibility());
    }

    @Test
    public void acknowledgmentsLoadTheBundledLicences() {
        AcknowledgmentsFragment acknowledgments = (AcknowledgmentsFragment) open(R.id.acknowledgment_button);

        // The web view must load the bundled licence page from the app's assets, which the shadow
        // reports as the last loaded URL.
        assertEquals("file:///android_asset/rush_licenses.html",
                org.robolectric.Shadows.shadowOf(acknowledgments.webView).getLastLoadedUrl());
    }
}
