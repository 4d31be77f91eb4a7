/*
 * Checks LoginActivity's start-up branch, which depends on whether athlete details are stored.
 * Without them it shows LoginFragment and starts nothing; with them, as stored by
 * TestSupport.signIn, it starts DashBoardActivity and finishes itself.
 */
package com.altarex.rushapp.login;

import android.content.Intent;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsTheLoginFormWhenNoAthleteIsStored() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        // peekNextStartedActivity leaves the queue untouched, and null means no activity was
        // started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void goesStraightToTheDashboardWhenAnAthleteIsStored() {
        TestSupport.signIn();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes as soon as it hands over to the dashboard.
        assertTrue(activity.isFinishing());
    }
}
