package com.altarex.rushapp.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.pojo.EventItem;
import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.altarex.rushapp.R;
import com.altarex.rushapp.helper.Interval;
import com.altarex.rushapp.helper.Utils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Event reminders. One alarm per event fires AlarmReceiver, which posts the notification. The ids
 * of the alarms set are kept with their kind (all-day or timed), so they can be cancelled even
 * after the stored events are gone.
 */
public class RushNotificationManager {

    private static final String SCHEDULED = "RushNotificationManager";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_ID = "id";

    /**
     * Sets the event's alarm at its start less the saved lead: minutes for a timed event, days
     * before at 9 AM for an all-day one. A lead of -1 (None), no saved lead, or a time already
     * past sets none.
     */
    public static void scheduleNotification(Context context, EventItem event) {
        boolean allDay = event.getAllday();
        String saved = Utils.getSavedPreferenceData(context,
                context.getString(allDay ? R.string.all_day_event_interval : R.string.event_interval));
        Interval interval = new Gson().fromJson(saved, Interval.class);
        Date start = GlobalUtils.getDateFromdbFormat(event.getEventStart());
        if (interval == null || interval.getValue() < 0 || start == null) {
            return;
        }

        Calendar alarm = Calendar.getInstance();
        alarm.setTime(start);
        if (allDay) {
            alarm.add(Calendar.DAY_OF_MONTH, -interval.getValue());
            alarm.set(Calendar.HOUR_OF_DAY, 9);
            alarm.set(Calendar.MINUTE, 0);
            alarm.set(Calendar.SECOND, 0);
        } else {
            alarm.add(Calendar.MINUTE, -interval.getValue());
        }
        if (alarm.getTimeInMillis() <= System.currentTimeMillis()) {
            return;
        }

        String title = TextUtils.isEmpty(event.getEventGroupName()) ? "" : event.getEventGroupName()
                + (TextUtils.isEmpty(event.getEventTitle()) ? "" : " - ");
        String when = new SimpleDateFormat(allDay ? "EEE, MMM d" : "EEE, MMM d, h:mm a", Locale.US).format(start);
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra(EXTRA_ID, (int) event.getCalEventId())
                .putExtra(EXTRA_TITLE, title + Utils.getText(event.getEventTitle()))
                .putExtra(EXTRA_TEXT, allDay ? when + " (All Day)" : when);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) event.getCalEventId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pendingIntent);
        scheduled(context).edit().putBoolean(String.valueOf(event.getCalEventId()), allDay).apply();
    }

    /**
     * Cancels the reminders of that kind, then sets one for every stored future event of it.
     */
    public static void scheduleAllNotifications(Context context, Boolean allDay) {
        cancelNotifications(context, allDay);
        ArrayList<EventItem> events = new CalendarDatabase(context).getFutureEvents(allDay);
        if (events != null) {
            for (EventItem event : events) {
                scheduleNotification(context, event);
            }
        }
    }

    /**
     * Cancels every reminder set, of both kinds, whatever flag the caller passes.
     */
    public static void cancelAllNotifications(Context context, Boolean allDay) {
        cancelNotifications(context, null);
    }

    /**
     * Cancels the reminders set for all-day events (true), timed events (false) or both (null).
     */
    private static void cancelNotifications(Context context, Boolean allDay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences.Editor editor = scheduled(context).edit();
        for (Map.Entry<String, ?> entry : scheduled(context).getAll().entrySet()) {
            if (allDay == null || allDay.equals(entry.getValue())) {
                int id = Integer.parseInt(entry.getKey());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                        new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    private static SharedPreferences scheduled(Context context) {
        return context.getSharedPreferences(SCHEDULED, Context.MODE_PRIVATE);
    }

    /**
     * Posts the reminder when its alarm fires.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(EXTRA_TEXT))
                    .setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
        }
    }
}
