/*
 * Contract for supplying date-cell and weekday-cell views, plus weekday display names that fall
 * back to a given default.
 */
package com.dorveno.calendar.library.view;

import android.view.View;
import android.view.ViewGroup;

public interface ICalendarView {
  BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);

  BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

  String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);
}
