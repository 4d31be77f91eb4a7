package com.dorveno.calendar.library.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface class for {@link ICalendarView} that draws the view for a week day cell
 *
 */
public interface IWeekCellViewDrawer extends ICellViewDrawer {
  /**
   * Weekday label lookup; defaultValue is passed in alongside the day.
   */
  String getWeekDayName(int dayOfWeek, String defaultValue);

  /**
   * Unlike the date drawer, this takes no cellType.
   */
  BaseCellView getCellView(int position, View convertView, ViewGroup parent);
}
