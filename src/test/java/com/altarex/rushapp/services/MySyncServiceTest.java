/*
 * Runs MySyncService's intent handler directly on the test thread and checks what a sync leaves
 * behind. It looks for events in CalendarDatabase and a broadcast carrying MySyncService.ACTION,
 * and, when the dashboard is open, a refreshed day list and rescheduled reminders. setUp starts
 * the local ApiServer and signs in athlete 501; the second test switches athletes, so the refresh
 * shows up as a changed row count.
 */
package com.altarex.rushapp.services;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.pojo.EventItem;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.dashboard.DashBoardActivity;
import com.altarex.rushapp.dashboard.DashboardSupport;
import com.altarex.rushapp.utils.RushNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySyncServiceTest {

    @Before
    public void setUp() {
        TestSupport.startApi();
        TestSupport.signIn();
    }

    @Test
    public void storesTheFetchedEventsAndBroadcasts() {
        // handleIntent runs the service's work synchronously, so the store is filled by the time
        // it returns.
        Robolectric.buildIntentService(MySyncService.class, new Intent()).create().handleIntent();

        ArrayList<EventItem> stored = new CalendarDatabase(TestSupport.context()).getFutureEvents(null);
        // The test expects at least 3 of athlete 501's events to come back from getFutureEvents.
        assertTrue(stored.size() >= 3);
        List<Intent> broadcasts = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one checked, since other broadcasts may have been sent earlier
        // in the test.
        assertEquals(MySyncService.ACTION, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void theMonthViewAndTheDaysListRefreshOnTheBroadcastAndRemindersAreRescheduled() {
        // athlete 502 has one event today, 501 has two
        TestSupport.signIn("502");
        DashBoardActivity activity = DashboardSupport.start();
        RecyclerView list = activity.findViewById(R.id.event_list_view);
        assertEquals(1, list.getAdapter().getItemCount());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Cancelling all reminders first leaves only the sync alarm, so any reminder the sync adds
        // shows up as a larger count.
        RushNotificationManager.cancelAllNotifications(activity, null);
        int syncAlarmOnly = shadowOf(alarmManager).getScheduledAlarms().size();

        // Switching the stored athlete to 501 makes the next sync fetch two events for today
        // instead of one.
        TestSupport.signIn("501");
        Robolectric.buildIntentService(MySyncService.class, new Intent()).create().handleIntent();
        // Idling for 2 s lets the broadcast reach the dashboard and its list refresh run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().size() > syncAlarmOnly);
    }
}
