/*
 * Tests the event reminders against Robolectric's alarm and notification shadows. The events are
 * built in memory with start times relative to now, so they never go stale. Each test reads the
 * alarms left set in the shadow AlarmManager. The alarm-firing test passes the pending intent's
 * saved intent straight to AlarmReceiver.
 */
package com.altarex.rushapp.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.pojo.EventItem;

import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.helper.Interval;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RushNotificationManagerTest {

    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        context = TestSupport.context();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // signIn saves the default leads: 60 minutes for timed events and 1 day at 9 AM for
        // all-day ones. The tests that need other leads replace them with setAlerts.
        TestSupport.signIn();
    }

    /**
     * Returns a day counted from today, at hour:minute with zero seconds and milliseconds, so
     * trigger times can be compared exactly; at(1, 16, 0) is tomorrow at 4:00 PM.
     */
    private static Calendar at(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** An event as the store gives it back. */
    private static EventItem event(long id, boolean allDay, Calendar start) {
        EventItem item = new EventItem();
        item.setCalEventId(id);
        item.setAllday(allDay);
        item.setEventTitle("Practice");
        item.setEventGroupName("Varsity");
        // The start is written as the text date scheduleNotification parses back; its seconds are
        // zero, so nothing is lost in the round trip.
        item.setEventStart(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(start.getTime()));
        return item;
    }

    /**
     * Collects the trigger times of every alarm still set, in the order the shadow lists them.
     */
    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        return times;
    }

    @Test
    public void aTimedReminderRingsTheLeadBeforeTheStartAndPostsANotification() {
        // With the default 60-minute lead, a start of tomorrow at 4:00 PM gives an alarm at
        // tomorrow 3:00 PM.
        RushNotificationManager.scheduleNotification(context, event(7, false, at(1, 16, 0)));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(at(1, 15, 0).getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // Delivering the pending intent's saved intent by hand stands for the alarm going off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new RushNotificationManager.AlarmReceiver().onReceive(context, fired);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the event id, 7, carried in the intent's id extra.
        Notification notification = shadowOf(notificationManager).getNotification(7);
        // The group name is followed by " - " only because the title is not empty: "Varsity" + " -
        // " + "Practice".
        assertEquals("Varsity - Practice", shadowOf(notification).getContentTitle().toString());
        // The text uses the "EEE, MMM d, h:mm a" pattern, so it ends with the start time.
        assertTrue(shadowOf(notification).getContentText().toString().endsWith("4:00 PM"));
    }

    @Test
    public void anAllDayReminderRingsDaysBeforeAtNine() {
        TestSupport.setAlerts(new Interval("None", -1), new Interval("2 days before (9 AM)", 2));

        RushNotificationManager.scheduleNotification(context, event(8, true, at(5, 0, 0)));

        // The start is day 5 at midnight; less 2 days gives day 3, and the hour is set to 9, which
        // is at(3, 9, 0).
        assertEquals("[" + at(3, 9, 0).getTimeInMillis() + "]", alarmTimes().toString());
    }

    @Test
    public void noneAndTimesAlreadyPastSetNoAlarm() {
        // The timed lead of -1 sets nothing. The all-day lead of 0 would ring yesterday at 9 AM,
        // which is past.
        TestSupport.setAlerts(new Interval("None", -1), new Interval("On day of event (9 AM)", 0));
        RushNotificationManager.scheduleNotification(context, event(9, false, at(2, 10, 0)));
        RushNotificationManager.scheduleNotification(context, event(10, true, at(-1, 0, 0)));
        assertEquals(0, alarmTimes().size());

        TestSupport.setAlerts(new Interval("1 day before", 1440), new Interval("None", -1));
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 2);
        // Two hours from now, less 1440 minutes, is about 22 hours ago, so no alarm is set.
        RushNotificationManager.scheduleNotification(context, event(11, false, soon));
        assertEquals(0, alarmTimes().size());
    }

    @Test
    public void reschedulingAKindKeepsTheOtherAndCancellingAllWorksAfterTheStoreIsWiped() {
        RushNotificationManager.scheduleNotification(context, event(12, false, at(3, 12, 0)));
        RushNotificationManager.scheduleNotification(context, event(13, true, at(4, 0, 0)));
        // Both ids are now recorded, 12 as timed (false) and 13 as all-day (true).
        assertEquals(2, alarmTimes().size());

        // the store holds no timed event to set again
        RushNotificationManager.scheduleAllNotifications(context, false);
        // Only alarm 13 is left: its start is day 4, less the 1-day lead gives day 3, at 9 AM.
        assertEquals("[" + at(3, 9, 0).getTimeInMillis() + "]", alarmTimes().toString());

        new CalendarDatabase(context).deleteEventList();
        // Alarm 13 is cancelled through its recorded id, with no stored event needed. The true
        // flag is ignored, since cancelAllNotifications cancels both kinds.
        RushNotificationManager.cancelAllNotifications(context, true);
        assertEquals(0, alarmTimes().size());
    }
}
