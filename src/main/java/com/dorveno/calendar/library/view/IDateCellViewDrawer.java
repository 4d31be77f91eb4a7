package com.dorveno.calendar.library.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface class for {@link ICalendarView} that draws the view for a date cell
 *
 */
public interface IDateCellViewDrawer extends ICellViewDrawer {
  /**
   * Same signature as ICalendarView.getCellView, including cellType.
   */
  BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);
}
