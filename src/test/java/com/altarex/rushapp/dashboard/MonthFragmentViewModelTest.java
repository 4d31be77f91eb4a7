/*
 * Drives the dashboard's first fetch against the local ApiServer and checks three outcomes. Events
 * can be stored in CalendarDatabase and listed; an offline or empty answer can be reported in a
 * toast; or a server error can leave the store and the reminders as they were. Each test builds
 * its state in order: signIn picks the athlete whose events the server returns, storeEvents fills
 * the database beforehand, and remindOfEvent77 plants an alarm so the test can see whether the
 * fetch cancels it. The database field uses the same Robolectric application context the activity
 * writes through.
 */
package com.altarex.rushapp.dashboard;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.pojo.EventItem;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.utils.RushNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's first fetch, as MonthFragment starts it: stored, shown, or reported.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthFragmentViewModelTest {

    private CalendarDatabase database;

    @Before
    public void setUp() {
        TestSupport.startApi();
        database = new CalendarDatabase(TestSupport.context());
    }

    /**
     * Reads the adapter's item count rather than the visible children, so rows laid out off screen
     * still count.
     */
    private static int listedEvents(DashBoardActivity activity) {
        RecyclerView list = activity.findViewById(R.id.event_list_view);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void fetchesStoresAndShowsTheAthletesEvents() {
        TestSupport.signIn();
        DashBoardActivity activity = DashboardSupport.start();

        // A TreeSet sorts and removes duplicate ids, so the comparison does not depend on the
        // order getEventList returns.
        TreeSet<Long> ids = new TreeSet<>();
        for (EventItem item : database.getEventList()) {
            ids.add(item.getCalEventId());
        }
        assertEquals("[1, 2, 3, 4, 5, 6]", ids.toString());
        // today: practice and weights
        assertEquals(2, listedEvents(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Sets a reminder for tomorrow of an event with id 77, which the stand-in API doesn't hold. */
    private static AlarmManager remindOfEvent77() {
        EventItem gone = new EventItem();
        gone.setCalEventId(77);
        // The start is formatted as yyyy-MM-dd HH:mm:ss and is 86,400,000 ms (one day) ahead, so
        // the reminder lies in the future.
        gone.setEventStart(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L)));
        RushNotificationManager.scheduleNotification(TestSupport.context(), gone);
        AlarmManager alarmManager = (AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE);
        // Checks that the alarm manager holds only this reminder before the fetch, so later
        // differences come from the fetch.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        return alarmManager;
    }

    private static List<Integer> remindedEvents(AlarmManager alarmManager) {
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Each alarm's saved intent carries the event id in the int extra "id"; getIntExtra
            // gives 0 when that extra is absent.
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));
        }
        return ids;
    }

    @Test
    public void aFetchLeavesNoReminderOfAnEventItNoLongerHolds() {
        TestSupport.signIn();
        AlarmManager alarmManager = remindOfEvent77();

        // The server returns ids 1 to 6 for athlete 501, so after this fetch no reminder for 77
        // may remain.
        DashboardSupport.start();

        assertFalse(remindedEvents(alarmManager).contains(77));
    }

    @Test
    public void offlineShowsTheStoredEventsOrTheNetworkMessage() {
        TestSupport.signIn();
        TestSupport.offline();
        // With nothing stored and no network, the list stays empty and the toast reports the
        // missing connection.
        DashBoardActivity empty = DashboardSupport.start();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listedEvents(empty));

        // Toasts are reset so the null check below sees only toasts from the second start.
        ShadowToast.reset();
        TestSupport.storeEvents();
        // With athlete 501's events now stored, the second start lists today's two events from
        // storage and shows no toast.
        DashBoardActivity stored = DashboardSupport.start();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, listedEvents(stored));
    }

    @Test
    public void anEmptyListWipesTheStore() {
        TestSupport.storeEvents();
        // Athlete 503 gets an empty list, and the test expects the events stored for 501 to be
        // wiped; getEventList then returns null, not an empty list.
        TestSupport.signIn("503");
        DashboardSupport.start();

        assertNull(database.getEventList());
        assertEquals("No Event Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorShowsItsMessageAndKeepsTheStoreAndTheReminders() {
        TestSupport.storeEvents();
        // Athlete 999 makes the server answer with an error message instead of events.
        TestSupport.signIn("999");
        AlarmManager alarmManager = remindOfEvent77();
        DashBoardActivity activity = DashboardSupport.start();

        assertEquals("Athlete not found in this organisation.", ShadowToast.getTextOfLatestToast());
        ArrayList<EventItem> kept = database.getEventList();
        // The null check comes first because getEventList returns null for an empty store, as
        // anEmptyListWipesTheStore shows.
        assertEquals(true, kept != null && !kept.isEmpty());
        assertEquals(2, listedEvents(activity));
        assertTrue(remindedEvents(alarmManager).contains(77));
    }
}
