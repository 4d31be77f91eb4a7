/*
 * Month calendar screen: it builds a CalendarViewer inside the bound container, feeds it each
 * month's events through a view model, and redraws when MySyncService broadcasts its action. On
 * first activity creation it makes the view model and starts its event fetch; the receiver is
 * registered at that point and unregistered in onDestroyView, where any running fetch is also
 * cancelled. refreshCalendar redraws twice, once right away and once a second later, and the
 * second pass also schedules notifications for stored events that start after now.
 */
package com.altarex.rushapp.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.pojo.EventItem;

import com.altarex.rushapp.R;
import com.altarex.rushapp.helper.BaseFragment;
import com.altarex.rushapp.services.MySyncService;
import com.altarex.rushapp.utils.RushNotificationManager;
import com.dorveno.calendar.library.CalendarViewer;
import com.dorveno.calendar.library.entity.CalendarEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MonthFragment extends BaseFragment {

  private final String LOG_TAG = MonthFragment.class.getSimpleName();

  Unbinder unbinder;
  @BindView(R.id.calendar_viewer_container)
  ViewGroup calenderContainer;

  private MonthFragmentViewModel model;
  private CalendarDatabase database;
  private CalendarViewer calendarViewer;
  private CalendarViewer.EventDataProvider eventDataProvider = new CalendarViewer.EventDataProvider() {
    // The viewer's month is treated as Calendar's zero-based month, so month 0 is formatted as
    // "01"; splitting the yyyy-MM text gives the view model zero-padded year and month strings.
    @Override public ArrayList<CalendarEvent> getEventsForTheMonth(int year, int month) {
      String dataString = dateTodb(year, month);
      String[] parts = dataString.split("-");
      String yearPart = parts[0];
      String monthPart = parts[1];
      // The view model returns null here while its fetch is still running.
      return model.getEventsForTheMonth(yearPart, monthPart);
    }
  };

  private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // Broadcasts are ignored when the fragment isn't visible or the viewer hasn't been built
      // yet.
      if (model != null && model.isFragmentVisible() && calendarViewer != null) {
        refreshCalendar();
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_month, container, false);
    unbinder = ButterKnife.bind(this, view);
    database = new CalendarDatabase(getActivity());
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only a fragment without a model creates one and starts a fetch; a recreated view reuses the
    // existing model without fetching again.
    if (model == null) {
      this.model = new MonthFragmentViewModel(this);
      model.getEventList();
    }
    // initView needs calenderContainer, which ButterKnife bound in onCreateView.
    initView();
    IntentFilter filter = new IntentFilter();
    filter.addAction(MySyncService.ACTION);
    // Registered here and unregistered in onDestroyView, so each view lifetime holds one
    // registration.
    getActivity().registerReceiver(myBroadcastReceiver, filter);
  }

  private void initView() {
    calendarViewer = new CalendarViewer(getActivity(), calenderContainer);
    calendarViewer.setEventDataProvider(eventDataProvider);

    calendarViewer.getSettingsLayout().
        setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showSettingsActivity();
      }
    });
  }

  private void showSettingsActivity() {
    Intent intent = new Intent(getActivity(), SettingsActivity.class);
    getActivity().startActivity(intent);
  }

  @Override public void onDestroyView() {
    if (model != null) {
      // A fetch still running when the view goes away is cancelled, so its result never reaches a
      // torn-down view.
      model.cancel();
    }
    unbinder.unbind();
    getActivity().unregisterReceiver(myBroadcastReceiver);
    super.onDestroyView();
  }

  private String dateTodb(int year, int month) {
    DateFormat df = new SimpleDateFormat("yyyy-MM", Locale.US);
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    // Setting the day to 1 keeps today's day, such as 31, from rolling a shorter target month into
    // the next one before formatting.
    calendar.set(Calendar.DATE, 1);
    return df.format(calendar.getTime());
  }

  public void refreshCalendar(){

      // While the viewer reports it is refreshing, this call re-posts itself every three seconds
      // until the flag clears.
      if(!calendarViewer.isRefreshing) {
        Handler handler = new Handler();
        handler.post(
            new Runnable() {
              @Override public void run() {
                calendarViewer.refreshView();
                Handler handler = new Handler();
                // The second redraw and the notification pass run one second after the first
                // redraw.
                handler.postDelayed(new Runnable() {
                  @Override public void run() {
                    // The fragment may have left its activity within the second; then nothing is
                    // redrawn or scheduled.
                    if (getActivity() == null) {
                      return;
                    }
                    calendarViewer.refreshView();

                    // Reads every stored event; only those whose start parses and lies after now
                    // get a notification, and unparsable starts are logged and skipped.
                    ArrayList<EventItem> eventList = database.getEventList();
                    Date currentDate = new Date();
                    for(EventItem event : eventList){
                      String startDate = event.getEventStart();
                      try {
                        Date eventDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(startDate);
                        if(eventDate.after(currentDate)){
                          RushNotificationManager.scheduleNotification(getActivity(), event);
                        }
                      } catch (ParseException e) {
                        Log.e(LOG_TAG, "Parse exception: " + e);
                      }
                    }
                  }
                }, 1000);
              }
            });
      } else {
        // Viewer is still refreshing; try again later
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            refreshCalendar();
          }
        }, 3000);
      }
  }

  /**
   * Redraws once and does nothing before the viewer exists; the view model calls this after a
   * fetch completes.
   */
  public void refreshView(){
    if(calendarViewer != null) {
      calendarViewer.refreshView();
    }
  }

}
