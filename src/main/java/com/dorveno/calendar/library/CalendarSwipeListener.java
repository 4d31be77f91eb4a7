package com.dorveno.calendar.library;

/**
 * Told when the user swipes the month calendar to another month. CalendarView calls it on its
 * context when the context implements it.
 */
public interface CalendarSwipeListener {
    void didSwipe();
}
