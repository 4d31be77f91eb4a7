/*
 * Walks through the alert settings flow. The dashboard's settings control starts SettingsActivity,
 * its timed-alert row starts SettingsDetailActivity, and a tap on a row there saves the choice,
 * reschedules the reminders and shows the choice on return. Robolectric does not launch activities
 * from intents, so each started intent is taken from the shadow and built by hand. The settings
 * controller is paused and stopped, and later restarted, to mimic the back stack. setUp stores
 * athlete 501, the default alerts and the events, so there are future events to reschedule.
 */
package com.altarex.rushapp.dashboard;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.helper.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alert settings, opened from the calendar's settings control.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestSupport.startApi();
        TestSupport.signIn();
        TestSupport.storeEvents();
    }

    /**
     * Sends a down/up pair at the row's centre instead of calling performClick, so the tap goes
     * through the list's own touch dispatch; the up follows 20 ms after the down.
     */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // x and y are in the list's coordinates, because getLeft and getTop of a child are
        // relative to its parent list.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aChoiceIsSavedReschedulesAndShowsOnReturn() {
        DashBoardActivity dashboard = DashboardSupport.start();
        dashboard.findViewById(R.id.settings_layout).performClick();
        Intent settingsIntent = shadowOf(dashboard).getNextStartedActivity();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup();
        TextView timed = settings.get().findViewById(R.id.eventAlertsValueTextView);
        assertEquals("1 hour before", timed.getText().toString());
        assertEquals("1 day before (9 AM)", ((TextView) settings.get().findViewById(R.id.allDayEventAlertsValueTextView)).getText().toString());

        settings.get().findViewById(R.id.eventAlertsRelativeLayout).performClick();
        Intent detailIntent = shadowOf(settings.get()).getNextStartedActivity();
        // The timed row must open the detail screen with allDay false; the default of true makes a
        // missing extra fail.
        assertFalse(detailIntent.getBooleanExtra("allDay", true));
        // Pausing and stopping the settings screen mimics it going behind the detail screen, so
        // restart().resume() below runs its return path.
        settings.pause().stop();
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, detailIntent).setup().get();
        RecyclerView list = detail.findViewById(R.id.settings_recycler_view);
        // Runs posted layout work so the list has bound its rows before getChildAt reads them.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Row 6 is the one checked for the stored default, 1 hour before.
        assertTrue(((AppCompatRadioButton) list.getChildAt(6).findViewById(R.id.radioButton)).isChecked());

        AlarmManager alarmManager = (AlarmManager) detail.getSystemService(Context.ALARM_SERVICE);
        // Row 3 is the 10 minutes before choice, as the saved-preference check below confirms.
        tapRow(list, 3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(((AppCompatRadioButton) list.getChildAt(3).findViewById(R.id.radioButton)).isChecked());
        assertFalse(((AppCompatRadioButton) list.getChildAt(6).findViewById(R.id.radioButton)).isChecked());
        assertTrue(Utils.getSavedPreferenceData(detail, detail.getString(R.string.event_interval)).contains("10 minutes before"));
        // the timed reminders now ring 10 minutes before each future event
        long tomorrowsMeetingAt = 0;
        // tomorrowsMeetingAt stays 0 if no alarm carries that title, which makes the equality
        // below fail.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if ("Varsity - Team meeting".equals(fired.getStringExtra("title"))) {
                tomorrowsMeetingAt = alarm.getTriggerAtMs();
            }
        }
        // An expected trigger of 11:50 tomorrow with the 10 minutes before choice means the
        // meeting starts at 12:00 local time; seconds and milliseconds are zeroed because
        // getInstance carries the current ones.
        java.util.Calendar expected = java.util.Calendar.getInstance();
        expected.add(java.util.Calendar.DAY_OF_MONTH, 1);
        expected.set(java.util.Calendar.HOUR_OF_DAY, 11);
        expected.set(java.util.Calendar.MINUTE, 50);
        expected.set(java.util.Calendar.SECOND, 0);
        expected.set(java.util.Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), tomorrowsMeetingAt);

        // A RoboMenuItem with android.R.id.home plays the toolbar's up button, and the detail
        // screen must finish on it.
        detail.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
        // timed was looked up before the detail screen opened, so the same TextView showing the
        // new value proves the screen rereads the preference on return.
        settings.restart().resume();
        assertEquals("10 minutes before", timed.getText().toString());
    }
}
