/*
 * Loads calendar events for the month screen. An AsyncTask fetches events from
 * EventServicesGateway with two ids from shared preferences, stores them in CalendarDatabase,
 * reschedules notifications for future events and tells the fragment to redraw. Month and day
 * queries read the database and convert EventItem rows into the viewer's CalendarEvent type,
 * widening all-day events to whole days. While a fetch is in flight eventListTask is non-null and
 * month queries return null; onPostExecute, onCancelled or cancel set it back to null.
 */
package com.altarex.rushapp.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.helper.CalenderSharedPreference;
import calendar.roster.servicesgateway.pojo.EventItem;
import calendar.roster.servicesgateway.services.EventServicesGateway;
import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.altarex.rushapp.utils.RushNotificationManager;
import com.dorveno.calendar.library.entity.CalendarEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MonthFragmentViewModel {

  private final String LOG_TAG = MonthFragmentViewModel.class.getSimpleName();

  /**
   * Non-null only while a fetch runs; getEventsForTheMonth treats it as a busy flag.
   */
  private EventListAsyncTask eventListTask;
  private Context context;
  private MonthFragment fragment;
  private CalenderSharedPreference preference;
  private EventServicesGateway eventGateway;
  private CalendarDatabase database;

  public MonthFragmentViewModel(MonthFragment viewModelSource) {
    this.fragment = viewModelSource;
    // The context comes from the fragment at construction, so the fragment must already be
    // attached to an activity.
    context = viewModelSource.getActivity();
    eventGateway = new EventServicesGateway(context);
    preference = new CalenderSharedPreference(context);
    database = new CalendarDatabase(context);
  }

  public void getEventList() {

    eventListTask = new EventListAsyncTask();
    // The two stored ids arrive in doInBackground as params[0] and params[1].
    eventListTask.execute(preference.getIpedId(), preference.getAthleteId());
  }

  public List<? extends CalendarEvent> getEventsForTheDay(String dateTime) {
    ArrayList<EventItem> eventItems = database.getEventsForTheDay(dateTime);
    return ChangeEventToCalendar(eventItems);
  }

  public ArrayList<CalendarEvent> getEventsForTheMonth(String year, String month) {


    // While a fetch runs the viewer gets null; onPostExecute clears the task before asking the
    // fragment to redraw, and the redraw then reads database rows.
    if (eventListTask != null) {
      return null;
    }
    ArrayList<EventItem> eventItems = database.getEventsForTheMonth(year, month);
    return ChangeEventToCalendar(eventItems);
  }

  public void cancel() {
    if (eventListTask != null) {
      // cancel(true) may interrupt the background work; onCancelled then clears the busy flag and
      // dismisses the dialog.
      eventListTask.cancel(true);
      eventListTask = null;
    }
  }

  /**
   * Returns null for a null list. Every event is copied; an all-day event's start and end become
   * the start and end of its days.
   */
  private ArrayList<CalendarEvent> ChangeEventToCalendar(ArrayList<EventItem> eventItems) {

    if (eventItems == null) {
      return null;
    }
    ArrayList<CalendarEvent> calendarEvents = new ArrayList<CalendarEvent>();
    calendarEvents.clear();
    for (int i = 0; i < eventItems.size(); i++) {
      EventItem eventItem = eventItems.get(i);
      CalendarEvent calendarEvent = new CalendarEvent();
      calendarEvent.setKeyDate(eventItem.getKeyDate());
        calendarEvent.setCalEventId(eventItem.getCalEventId());
        calendarEvent.setEventTitle(eventItem.getEventTitle());
        calendarEvent.setEventDesc(eventItem.getEventDescription());
        calendarEvent.setCreatedDate(eventItem.getCreatedDate());
        calendarEvent.setAllday(eventItem.getAllday());
        calendarEvent.setTallday(eventItem.isTallday());
        calendarEvent.setRecurs(eventItem.isRecurs());
        if (eventItem.getAllday()) {
          DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
          Date startDate = null;
          try {
            startDate = dateFormat.parse(eventItem.getEventStart());
            Log.d("FRMonthModel", eventItem.getEventStart());
            Log.d("FRMonthModel", startDate.toString());
            calendarEvent.setEventStart(dateFormat.format(getStartOfDay(startDate)));
            Date endDate = dateFormat.parse(eventItem.getEventEnd());
            calendarEvent.setEventEnd(dateFormat.format(getEndOfDay(endDate)));
          } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure stops conversion and returns only the events converted before it.
            return calendarEvents;
          }
        } else {
          calendarEvent.setEventStart(eventItem.getEventStart());
          calendarEvent.setEventEnd(eventItem.getEventEnd());
        }
        calendarEvent.setEventDuration(eventItem.getEventDuration());
        calendarEvent.setTimeZone(eventItem.getTimeZone());
        calendarEvent.setReadRole(eventItem.getReadRole());
        calendarEvent.setWriteRole(eventItem.getWriteRole());
        calendarEvent.setAdminRole(eventItem.getAdminRole());
        calendarEvent.setEventGroupId(eventItem.getEventGroupId());
        calendarEvent.setEventGroupName(eventItem.getEventGroupName());
        calendarEvent.setFunctions(eventItem.getFunctions());
        calendarEvent.setSportId(eventItem.getSportId());
        calendarEvent.setSportName(eventItem.getSportName());
        // An empty group color gives black; any other value goes to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        calendarEvent.setColor(TextUtils.isEmpty(eventItem.getEventGroupColor()) ? Color.BLACK
            : Color.parseColor(eventItem.getEventGroupColor()));
        calendarEvents.add(calendarEvent);
    }
    return calendarEvents;
  }

  /**
   * Rounds to the end of a day, with times before noon counted as the previous day: 09:00 on day
   * 10 gives 23:59:59.999 on day 9, while 15:00 or exactly 12:00 on day 10 gives 23:59:59.999 on
   * day 10.
   */
  private Date getEndOfDay(final Date startTime) {
    final Calendar c = Calendar.getInstance();
    c.setTime(startTime);
    c.add(Calendar.DAY_OF_YEAR, c.getTime().before(getNoonOfDay(startTime)) ? -1 : 0);
    c.set(Calendar.HOUR_OF_DAY, 23);
    c.set(Calendar.MINUTE, 59);
    c.set(Calendar.SECOND, 59);
    c.set(Calendar.MILLISECOND, 999);
    return c.getTime();
  }


  /**
   * Rounds to the start of a day, with times after noon counted as the next day: 15:00 on day 10
   * gives 00:00:00.000 on day 11, while 09:00 or exactly 12:00 gives 00:00:00.000 on day 10.
   */
  public Date getStartOfDay(final Date date) {

    final Calendar c = Calendar.getInstance();
    c.setTime(date);
    c.add(Calendar.DAY_OF_YEAR, c.getTime().after(getNoonOfDay(date)) ? 1 : 0);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTime();
  }

  /**
   * Returns 12:00:00.000 on the same calendar day in the default time zone; both rounding methods
   * compare against this.
   */
  public Date getNoonOfDay(final Date date) {
    final Calendar c = Calendar.getInstance();
    c.setTime(date);
    c.set(Calendar.HOUR_OF_DAY, 12);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTime();
  }

  public Boolean isFragmentVisible() {
    // False once the fragment is detached or hidden; onPostExecute and the fragment's broadcast
    // receiver skip UI work in that case.
    return (fragment != null && fragment.isVisible());
  }

  private class EventListAsyncTask
      extends AsyncTask<String, Void, Pair<ArrayList<CalendarEvent>, String>> {

    private ProgressDialog progressDialog;

    /**
     * Results: (events, "") after storing a non-empty fetch; (empty list, null) when the server
     * returns an empty list, which wipes stored events and notifications; (null, message) on a gateway
     * error; offline, either the stored events or "No Internet Connection".
     */
    @Override protected Pair<ArrayList<CalendarEvent>, String> doInBackground(String... params) {

      if (GlobalUtils.checkForInternetConnection(context)) {
        Pair<ArrayList<EventItem>, String> pair =
            eventGateway.eventListApiCal(params[0], params[1]);
        // A null reply from the gateway falls back to stored events; a null conversion becomes a
        // null result, which onPostExecute shows as an authentication failure.
        if (pair == null) {
          ArrayList<EventItem> eventItems = database.getEventList();
          ArrayList<CalendarEvent> calendarEvents = ChangeEventToCalendar(eventItems);
          return (calendarEvents == null) ? null : new Pair<>(calendarEvents, null);
        } else if (pair.first != null) {
          if (pair.first.size() > 0) {
            // New events are stored first and then all stored events are read back, so both the
            // notifications and the result cover the whole database, not just this fetch.
            database.insertEventList(pair.first);
            // Clears all scheduled notifications before scheduling them again; an offline or failed
            // fetch keeps them.
            RushNotificationManager.cancelAllNotifications(context, true);
            ArrayList<EventItem> allEvents = database.getEventList();
            Date currentDate = new Date();
            for(EventItem event : allEvents){
              String startDate = event.getEventStart();
              try {
                // Start strings must match yyyy-MM-dd HH:mm:ss; anything else is logged and gets
                // no notification.
                Date eventDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(startDate);
                if(eventDate.after(currentDate)){
                  RushNotificationManager.scheduleNotification(context, event);
                }
              } catch (ParseException e) {
                Log.e(LOG_TAG, "Parse exception: " + e);
              }
            }
            ArrayList<CalendarEvent> calendarEvents = ChangeEventToCalendar(allEvents);
            return new Pair<>(calendarEvents, "");
          } else {
            // An empty server list clears stored events and notifications, so the calendar shows
            // nothing.
            database.deleteEventList();
            RushNotificationManager.cancelAllNotifications(context, null);
            return new Pair<>(new ArrayList<CalendarEvent>(), null);
          }
        } else {
          return new Pair<>(null, pair.second);
        }
      } else {
        ArrayList<EventItem> eventItems = database.getEventList();
        ArrayList<CalendarEvent> calendarEvents = ChangeEventToCalendar(eventItems);
        if (calendarEvents == null) {
          return new Pair<>(null, "No Internet Connection");
        } else {
          return new Pair<>(calendarEvents, null);
        }
      }
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      // When context is null no dialog is created and progressDialog stays null.
      if (context != null) {
        progressDialog = GlobalUtils.initProgressDialog(context);
        progressDialog.show();
      }
    }

    @Override protected void onPostExecute(Pair<ArrayList<CalendarEvent>, String> result) {
      super.onPostExecute(result);

      // The busy flag is cleared first, so the redraws below get real rows from
      // getEventsForTheMonth instead of null.
      eventListTask = null;
      GlobalUtils.dismissProgressDialog(progressDialog);

      // When the fragment isn't visible the dialog is still dismissed, but no toast is shown and
      // nothing is redrawn.
      if (!isFragmentVisible()) {
        return;
      }

      if (result == null) {
        Toast.makeText(context, "Authentication failed!", Toast.LENGTH_SHORT).show();
      } else if (result.first != null) {
        // A non-empty result redraws once and returns, skipping the final refreshView.
        if (result.first.size() > 0) {
          fragment.refreshView();
          return;
        } else {
          Toast.makeText(context, "No Event Found.", Toast.LENGTH_SHORT).show();
        }
      } else if (result.second != null) {
        ArrayList<EventItem> eventItems = database.getEventList();
        ChangeEventToCalendar(eventItems);
        Toast.makeText(context, result.second, Toast.LENGTH_SHORT).show();
      }
      fragment.refreshView();
    }

    /**
     * Clears the busy flag and dialog without touching the fragment.
     */
    @Override protected void onCancelled() {
      super.onCancelled();
      eventListTask = null;
      GlobalUtils.dismissProgressDialog(progressDialog);
    }
  }
}
