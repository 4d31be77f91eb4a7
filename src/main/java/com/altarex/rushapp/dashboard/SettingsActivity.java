/*
 * Shows the saved alert intervals for timed and all-day events and opens the screen that edits
 * them. onResume reads each interval as Gson JSON from default shared preferences and shows its
 * label. Because that read runs on every resume, a choice made in SettingsDetailActivity shows up
 * as soon as the user comes back. The menu can also place a TableFragment over the whole content
 * view.
 */
package com.altarex.rushapp.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altarex.rushapp.R;
import com.altarex.rushapp.helper.BaseActivity;
import com.altarex.rushapp.helper.Interval;
import com.altarex.rushapp.helper.Utils;
import com.altarex.rushapp.tableview.TableFragment;
import com.google.gson.Gson;

public class SettingsActivity extends BaseActivity {

    RelativeLayout eventAlertsRelativeLayout;
    RelativeLayout allDayEventAlertsRelativeLayout;
    TextView eventAlertsValueTextView;
    TextView allDayEventAlertsValueTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Both rows and both value labels must exist in activity_settings, because onResume writes
        // to the text views with no null check.
        eventAlertsRelativeLayout = findViewById(R.id.eventAlertsRelativeLayout);
        allDayEventAlertsRelativeLayout = findViewById(R.id.allDayEventAlertsRelativeLayout);
        eventAlertsValueTextView = findViewById(R.id.eventAlertsValueTextView);
        allDayEventAlertsValueTextView = findViewById(R.id.allDayEventAlertsValueTextView);

        setTitle("Settings");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference key is a string resource, the same key SettingsDetailActivity writes.
        // Each stored value is an Interval turned into JSON, and only its label is shown here.
        String allDay = Utils.getSavedPreferenceData(this, getString(R.string.all_day_event_interval));
        Interval allDayInterval = new Gson().fromJson(allDay, Interval.class);
        allDayEventAlertsValueTextView.setText(allDayInterval.getText());

        String event = Utils.getSavedPreferenceData(this, getString(R.string.event_interval));
        Interval eventInterval = new Gson().fromJson(event, Interval.class);
        eventAlertsValueTextView.setText(eventInterval.getText());
    }

    /**
     * Sends "allDay" as true only when the tapped view is the all-day row. Any other view,
     * including the event row, opens the timed-event list.
     */
    public void showSettingsDetailActivity(View view) {
        Intent settingsDetailActivity = new Intent(this, SettingsDetailActivity.class);
        settingsDetailActivity.putExtra("allDay", view.equals(allDayEventAlertsRelativeLayout));
        startActivity(settingsDetailActivity);
    }

    /**
     * The menu's one item shows the table viewer over the settings; Back returns from it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Tables").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // android.R.id.content is the activity's root content container, so the fragment
                // replaces what is shown there. Passing true adds the change to the back stack
                // under the name "TableFragment".
                Utils.replaceFragment(getSupportFragmentManager(), new TableFragment(), android.R.id.content, true);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Makes the action bar's Up arrow, turned on in onCreate, act the same as the Back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
