/*
 * Binds a list of intervals to radio-button rows in a RecyclerView and checks the row whose value
 * matches the last chosen interval. The checked row's button is handed to the hosting
 * SettingsDetailActivity so it can track the current selection, so the context passed in must be
 * that activity.
 */
package com.altarex.rushapp.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altarex.rushapp.R;
import com.altarex.rushapp.dashboard.SettingsDetailActivity;
import com.altarex.rushapp.helper.Interval;

import java.util.ArrayList;

public class SettingsListingAdapter extends RecyclerView.Adapter<SettingsListingCell> {

  private final String LOG_TAG = SettingsListingAdapter.class.getSimpleName();

  Context mContext;
  private ArrayList<Interval> mIntervals;
  /**
   * The interval currently chosen; every bind reads its value, so it must not be null.
   */
  private Interval mLastInterval;

  public SettingsListingAdapter(Context context, ArrayList<Interval> intervals,
      Interval lastInterval) {
    mContext = context;
    mIntervals = intervals;
    mLastInterval = lastInterval;
  }

  @Override
  public SettingsListingCell onCreateViewHolder(ViewGroup parent, int position) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_settings, null);
    return new SettingsListingCell(view);
  }

  @Override public void onBindViewHolder(SettingsListingCell settingsListingCell, int i) {
    setupSettingsCell(settingsListingCell, i);
  }

  private void setupSettingsCell(SettingsListingCell cell, int position) {
    final Interval interval = mIntervals.get(position);
    // A row is checked when its interval's value equals mLastInterval's value; every other row is
    // explicitly unchecked, which resets recycled holders.
    Boolean isChecked = interval.getValue() == mLastInterval.getValue();
    cell.getRadioButton().setChecked(isChecked);
    CompoundButtonCompat.setButtonTintList(cell.getRadioButton(),
        ContextCompat.getColorStateList(mContext, R.color.radio_button_color));
    // This cast requires mContext to be a SettingsDetailActivity; any other context makes binding
    // the checked row throw ClassCastException.
    if (isChecked) {
      ((SettingsDetailActivity) mContext).setLastSelectedRadioButton(cell.getRadioButton());
    }
    cell.getIntervalTextView().setText(interval.getText());
  }

  @Override public int getItemCount() {
    // A null interval list yields zero rows rather than a NullPointerException.
    return (mIntervals != null) ? mIntervals.size() : 0;
  }
}
