/*
 * Lets the user pick one alert interval, either for all-day events or for timed events as chosen
 * by the "allDay" intent extra. It builds a fixed list of Interval options and marks the saved one
 * through the adapter. A tap checks that row's radio button, saves the Interval as JSON under the
 * preference key that SettingsActivity reads, and reschedules notifications for that kind of
 * event. Only one button stays checked because lastSelectedRadioButton keeps the last one checked,
 * and the next tap unchecks it.
 */
package com.altarex.rushapp.dashboard;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.altarex.rushapp.R;
import com.altarex.rushapp.adapters.RecyclerItemClickListener;
import com.altarex.rushapp.adapters.SettingsListingAdapter;
import com.altarex.rushapp.helper.BaseActivity;
import com.altarex.rushapp.helper.Interval;
import com.altarex.rushapp.helper.Utils;
import com.altarex.rushapp.utils.RushNotificationManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SettingsDetailActivity extends BaseActivity {

    private final String LOG_TAG = SettingsDetailActivity.class.getSimpleName();

    RecyclerView recyclerView;

    /**
     * The only radio button this screen treats as checked. It can be set from outside through
     * setLastSelectedRadioButton, so an earlier selection is also cleared by the next tap.
     */
    private AppCompatRadioButton lastSelectedRadioButton;

    SettingsListingAdapter settingsListingAdapter;

    private ArrayList<Interval> mIntervals;

    /**
     * Chooses which option list, title and preference key this screen uses.
     */
    private Boolean mAllDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_detail);

        Bundle data = getIntent().getExtras();

        // The intent must carry "allDay", because mAllDay is unboxed straight after this.
        if (data.get("allDay") != null) {
            mAllDay = data.getBoolean("allDay");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(mAllDay ? "All Day Event Alerts" : "Event Alerts");


        mIntervals = new ArrayList<>();
        // The all-day values count days and the timed values count minutes, as the labels show: "1
        // week before" is 7 in the all-day list and 60 * 168 = 10080 in the other. "None" is -1 in
        // both lists.
        Integer min = 60;
        if (mAllDay) {
            mIntervals.add(new Interval("None", -1));
            mIntervals.add(new Interval("On day of event (9 AM)", 0));
            mIntervals.add(new Interval("1 day before (9 AM)", 1));
            mIntervals.add(new Interval("2 days before (9 AM)", 2));
            mIntervals.add(new Interval("1 week before", 7));
        } else {
            mIntervals.add(new Interval("None", -1));
            mIntervals.add(new Interval("At time of event", 0));
            mIntervals.add(new Interval("5 minutes before", 5));
            mIntervals.add(new Interval("10 minutes before", 10));
            mIntervals.add(new Interval("15 minutes before", 15));
            mIntervals.add(new Interval("30 minutes before", 30));
            mIntervals.add(new Interval("1 hour before", min));
            mIntervals.add(new Interval("2 hours before", min * 2));
            mIntervals.add(new Interval("1 day before", min * 24));
            mIntervals.add(new Interval("2 days before", min * 48));
            mIntervals.add(new Interval("1 week before", min * 168));
        }

        recyclerView = findViewById(R.id.settings_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The key matches the one the click handler writes, so the row saved last time is the one
        // the adapter is given to mark.
        String savedIntervalJson = Utils.getSavedPreferenceData(this, getString(mAllDay ? R.string.all_day_event_interval : R.string.event_interval));
        Interval selectedInterval = new Gson().fromJson(savedIntervalJson, Interval.class);

        settingsListingAdapter = new SettingsListingAdapter(this, mIntervals, selectedInterval);
        recyclerView.setAdapter(settingsListingAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The radio button is found inside the tapped row's view. The list index comes
                // from position, which must line up with mIntervals, the same list given to the
                // adapter.
                AppCompatRadioButton newRadioButton = view.findViewById(R.id.radioButton);
                if (lastSelectedRadioButton != null) {
                    lastSelectedRadioButton.setChecked(false);
                }

                lastSelectedRadioButton = newRadioButton;
                lastSelectedRadioButton.setChecked(true);
                Interval interval = mIntervals.get(position);

                // Gson writes the private fields by name, for example {"mText":"5 minutes
                // before","mValue":5}. SettingsActivity reads that JSON back into an Interval.
                String jsonInterval = new Gson().toJson(interval);
                Utils.setSavedPreferenceData(getApplicationContext(), mAllDay ? getString(R.string.all_day_event_interval) : getString(R.string.event_interval), jsonInterval);

                // Rescheduling comes after the save, so the notification manager can work from the
                // new preference.
                RushNotificationManager.scheduleAllNotifications(getApplicationContext(), mAllDay);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press counts as a normal tap, so it selects and saves the row too.
                onItemClick(view, position);
            }
        }));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Lets code outside this class record which button is checked, so the next tap in onItemClick
     * unchecks it.
     */
    public void setLastSelectedRadioButton(AppCompatRadioButton lastSelectedRadioButton) {
        this.lastSelectedRadioButton = lastSelectedRadioButton;
    }
}
