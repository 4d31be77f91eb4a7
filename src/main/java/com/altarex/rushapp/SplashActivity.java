/*
 * Shows the splash layout and, once the screen has stayed in the foreground for four seconds,
 * closes itself and opens the login screen.
 */
package com.altarex.rushapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.altarex.rushapp.helper.BaseActivity;
import com.altarex.rushapp.login.LoginActivity;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

  private Handler mHandler;

  private Runnable runnable = new Runnable() {
    @Override public void run() {
      finish();
      Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
      startActivity(intent);
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    mHandler = new Handler();
  }

  @Override protected void onResume() {
    super.onResume();
    // Any pending run is removed before posting, so each resume restarts the full four-second wait
    // instead of queuing a second launch.
    mHandler.removeCallbacks(runnable);
    mHandler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(4));
  }

  @Override protected void onPause() {
    super.onPause();
    // Pausing drops the pending run, so leaving the splash early never opens login in the
    // background.
    mHandler.removeCallbacks(runnable);
  }
}
