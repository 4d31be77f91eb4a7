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

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment open(int button) {
        TestSupport.click(activity.findViewById(button));
        return shown();
    }

    @Test
    public void signUpShowsSuccessThenTheLoginScreen() {
        SignUpFragment signUp = (SignUpFragment) open(R.id.login_sign_up_btn);
        signUp.edtstudentid.setText("S1001");
        signUp.edtmailid.setText("jlee@state.edu");
        TestSupport.click(signUp.btnsignup);
        TestSupport.awaitProgress();

        assertEquals(View.VISIBLE, signUp.signupsucces.getVisibility());
        assertEquals(View.GONE, signUp.signupuserin.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void signUpFailureShowsTheMessageAndHaveAnAccountGoesBack() {
        SignUpFragment signUp = (SignUpFragment) open(R.id.login_sign_up_btn);
        signUp.edtstudentid.setText("S1001");
        signUp.edtmailid.setText("someone@else.edu");
        TestSupport.click(signUp.btnsignup);
        TestSupport.awaitProgress();

        assertEquals("Student ID and e-mail do not match our records.", signUp.signuperror.getText().toString());
        assertEquals(View.GONE, signUp.signupsucces.getVisibility());
        TestSupport.click(signUp.btnhaveaccnt);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void credentialResetShowsSuccessThenTheLoginScreen() {
        ForgetPasswordFragment forget = (ForgetPasswordFragment) open(R.id.login_forgot_btn);
        forget.edtstudentid.setText("S1002");
        forget.edtemailid.setText("sortiz@state.edu");
        TestSupport.click(forget.btnsend);
        TestSupport.awaitProgress();

        assertEquals(View.VISIBLE, forget.forgetsucces.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void goingBackWithinThreeSecondsOfASuccessStaysOnTheLoginScreen() {
        SignUpFragment signUp = (SignUpFragment) open(R.id.login_sign_up_btn);
        signUp.edtstudentid.setText("S1001");
        signUp.edtmailid.setText("jlee@state.edu");
        TestSupport.click(signUp.btnsignup);
        TestSupport.awaitProgress();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);

        ForgetPasswordFragment forget = (ForgetPasswordFragment) open(R.id.login_forgot_btn);
        forget.edtstudentid.setText("S1002");
        forget.edtemailid.setText("sortiz@state.edu");
        TestSupport.click(forget.btnsend);
        TestSupport.awaitProgress();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void credentialResetFailureShowsTheMessage() {
        ForgetPasswordFragment forget = (ForgetPasswordFragment) open(R.id.login_forgot_btn);
        forget.edtstudentid.setText("S9999");
        forget.edtemailid.setText("jlee@state.edu");
        TestSupport.click(forget.btnsend);
        TestSupport.awaitProgress();

        assertEquals("Student ID and e-mail do not match our records.", forget.forgeterror.getText().toString());
        assertEquals(View.VISIBLE, forget.forgetuserin.getVisibility());
    }

    @Test
    public void acknowledgmentsLoadTheBundledLicences() {
        AcknowledgmentsFragment acknowledgments = (AcknowledgmentsFragment) open(R.id.acknowledgment_button);

        assertEquals("file:///android_asset/rush_licenses.html",
                org.robolectric.Shadows.shadowOf(acknowledgments.webView).getLastLoadedUrl());
    }
}
