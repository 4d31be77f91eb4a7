/*
 * Main screen that hosts the month calendar fragment and triggers background syncs through
 * MySyncService. On creation it records the current time as the last sync, loads the month
 * fragment and registers an inexact repeating alarm that starts the service about every half hour,
 * the first about thirty minutes out. Resuming or swiping the calendar requests a sync, which runs
 * only when enough seconds have passed since the last one and the device is online.
 */
package com.altarex.rushapp.dashboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.crashlytics.android.Crashlytics;
import com.altarex.rushapp.R;
import com.altarex.rushapp.helper.BaseActivity;
import com.altarex.rushapp.helper.Utils;
import com.altarex.rushapp.services.MySyncService;
import com.altarex.rushapp.utils.RushNotificationManager;
import com.dorveno.calendar.library.CalendarSwipeListener;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.Date;

public class DashBoardActivity extends BaseActivity implements CalendarSwipeListener {

  private final String LOG_TAG = DashBoardActivity.class.getSimpleName();

  Unbinder unbinder;
  private Context context;
  /**
   * Time of the last started sync; requestSync compares against it and moves it forward only when
   * it actually starts the service.
   */
  private Date lastSyncTime;

  private DialogInterface.OnClickListener finishOnClick = new DialogInterface.OnClickListener() {
    @Override public void onClick(DialogInterface dialogInterface, int i) {
      finish();
    }
  };

  /**
   * Back presses are swallowed, so the back button cannot leave this screen.
   */
  @Override public void onBackPressed() {
    return;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Fabric.with(this, new Crashlytics());
    setContentView(R.layout.activity_dash_board);
    unbinder = ButterKnife.bind(this);
    context = this;
    // Starting the clock at creation means the first resume, with its 600-second threshold, does
    // not sync right away.
    lastSyncTime = new Date();
    Utils.replaceFragment(getSupportFragmentManager(), new MonthFragment(), R.id.container, false);

    final Intent serviceIntent = new Intent(context, MySyncService.class);
    PendingIntent pi = PendingIntent.getService(context, 0, serviceIntent, 0);
    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    if (am != null) {
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.MINUTE, 30);
      am.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
          AlarmManager.INTERVAL_HALF_HOUR, pi);
    }
  }

  @Override protected void onResume() {
    // Resume uses a 600-second threshold, so returning to the screen syncs at most once per ten
    // minutes.
    requestSync(600);
    super.onResume();
  }

  @Override protected void onDestroy() {
    unbinder.unbind();
    super.onDestroy();
  }

  @Override public void didSwipe() {
    // A swipe uses a 2-second threshold, so swipes only a moment apart start the service at most
    // once.
    requestSync(2);
  }

  private void requestSync(int time) {
    long timeElapsed = new Date().getTime() - lastSyncTime.getTime();
    // The time argument is in seconds: requestSync(2) passes only after more than 2000 ms,
    // requestSync(600) after more than 600000 ms. When offline, lastSyncTime is left as is, so the
    // next call can try again.
    if (timeElapsed > time * 1000 && GlobalUtils.checkForInternetConnection(context)) {
      // Existing notifications are cancelled before the service starts.
      RushNotificationManager.cancelAllNotifications(this, true);
      Intent service = new Intent(context, MySyncService.class);
      context.startService(service);
      lastSyncTime = new Date();
    }
  }
}
