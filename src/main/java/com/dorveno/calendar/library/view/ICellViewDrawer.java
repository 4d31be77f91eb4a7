package com.dorveno.calendar.library.view;

/**
 * Interface class for {@link ICalendarView} that can set calendar view
 */
public interface ICellViewDrawer {
  /**
   * Attaches the calendar view that this drawer produces cells for.
   */
  void setCalendarView(ICalendarView calendarView);
}
