package com.dorveno.calendar.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveno.calendar.library.R;

/**
 * The library's own date cells: a new square_cell_layout cell for every call, since setEvents(null)
 * keeps a cell's dots and a reused cell would show the previous day's.
 */
public class DateCellViewDrawer implements IDateCellViewDrawer {

  private Context context;

  public DateCellViewDrawer(Context context) {
    this.context = context;
  }

  @Override
  public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
    return (BaseCellView) LayoutInflater.from(context).inflate(R.layout.square_cell_layout, parent, false);
  }

  /**
   * The cells do not depend on a calendar view.
   */
  @Override
  public void setCalendarView(ICalendarView calendarView) {
  }
}
