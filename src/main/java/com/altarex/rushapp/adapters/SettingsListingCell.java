/*
 * Holds one settings row's radio button and interval label, looked up once by id when the holder
 * is created, for the adapter to bind on each reuse.
 */
package com.altarex.rushapp.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altarex.rushapp.R;

public class SettingsListingCell extends RecyclerView.ViewHolder {

  protected AppCompatRadioButton radioButton;
  protected TextView intervalTextView;

  public SettingsListingCell(View v) {
    super(v);
    // The layout's radioButton must be an AppCompatRadioButton or this assignment throws.
    radioButton = v.findViewById(R.id.radioButton);
    intervalTextView = v.findViewById(R.id.intervalTextView);
  }

  public AppCompatRadioButton getRadioButton() {
    return radioButton;
  }

  public TextView getIntervalTextView() {
    return intervalTextView;
  }

  /**
   * Replaces the held button; the adapter's binding reads whichever view is held here.
   */
  public void setRadioButton(AppCompatRadioButton radioButton) {
    this.radioButton = radioButton;
  }

  /**
   * Replaces the held label; later binds write interval text into this view.
   */
  public void setIntervalTextView(TextView intervalTextView) {
    this.intervalTextView = intervalTextView;
  }
}
