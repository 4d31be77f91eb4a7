/*
 * Checks the dashboard activity under Robolectric. DashboardSupport.start waits for the first
 * fetch, and then each test inspects the fragment in the container, the repeating sync alarm,
 * whether onResume or didSwipe starts MySyncService, and what the back key does. setUp starts the
 * local ApiServer and stores athlete 501 before every test, so each activity begins signed in with
 * its events available from the server.
 */
package com.altarex.rushapp.dashboard;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.services.MySyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Before
    public void setUp() {
        // startApi returns at once once its server field is set, so calling it in every setUp
        // starts the server only once per run.
        TestSupport.startApi();
        TestSupport.signIn();
    }

    @Test
    public void showsTheMonthCalendarAndSetsTheHalfHourlySyncAlarm() {
        DashBoardActivity activity = DashboardSupport.start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MonthFragment);
        assertNotNull(activity.findViewById(R.id.dash_month_cal_view));
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MySyncService.class.getName(), service.getComponent().getClassName());
        // The trigger time is compared with now plus 30 minutes with a 60 s tolerance, because the
        // activity read the clock a little earlier: an alarm set 2 s before this line is still
        // within 2 s of the expected time.
        long inHalfAnHour = System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR;
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inHalfAnHour) < 60000);
    }

    @Test
    public void syncsOnResumeOnlyTenMinutesAfterTheLastSync() throws Exception {
        DashBoardActivity activity = DashboardSupport.start();
        // Clearing the services that setup started means the next getNextStartedService sees only
        // what the following onResume starts.
        shadowOf(activity.getApplication()).clearStartedServices();

        // Right after start the last sync is recent, so resuming must start nothing.
        activity.onResume();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // 601 s is just past the ten minutes (600 s) named by the test, so this resume must start
        // MySyncService.
        DashboardSupport.lastSyncSecondsAgo(activity, 601);
        activity.onResume();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MySyncService.class.getName(), started.getComponent().getClassName());

        // The test expects the sync just started to have reset the ten-minute window, so a third
        // resume starts nothing again.
        activity.onResume();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void syncsOnASwipeTwoSecondsAfterTheLastSyncAndNotOffline() throws Exception {
        DashBoardActivity activity = DashboardSupport.start();
        shadowOf(activity.getApplication()).clearStartedServices();

        // A swipe right after start falls inside the two-second window and starts nothing.
        activity.didSwipe();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // 3 s ago is past the two seconds named by the test, so this swipe must start a sync.
        DashboardSupport.lastSyncSecondsAgo(activity, 3);
        activity.didSwipe();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MySyncService.class.getName(), started.getComponent().getClassName());

        DashboardSupport.lastSyncSecondsAgo(activity, 3);
        // The time is moved back again first, so only the missing network can stop the third
        // swipe.
        TestSupport.offline();
        activity.didSwipe();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void backIsIgnored() {
        DashBoardActivity activity = DashboardSupport.start();

        activity.onBackPressed();

        // Back must leave the activity running, so isFinishing stays false.
        assertFalse(activity.isFinishing());
    }
}
