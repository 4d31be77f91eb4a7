package com.dorveno.calendar.library.weekview;

import com.dorveno.calendar.library.entity.CalendarEvent;

import java.util.Calendar;

/**
 * A block on the timeline, holding the calendar event it stands for.
 */
public class WeekViewEvent extends com.alamkanak.weekview.WeekViewEvent {

    private CalendarEvent calendarEvent;

    /**
     * Months are zero-based, as Calendar gives them; id is the event's numeric id.
     */
    public WeekViewEvent(String id, String name, int startYear, int startMonth, int startDay, int startHour, int startMinute,
                         int endYear, int endMonth, int endDay, int endHour, int endMinute) {
        super(Long.parseLong(id), name, startYear, startMonth + 1, startDay, startHour, startMinute,
                endYear, endMonth + 1, endDay, endHour, endMinute);
    }

    public WeekViewEvent(String id, String name, Calendar startTime, Calendar endTime) {
        super(Long.parseLong(id), name, startTime, endTime);
    }

    /**
     * An all-day event is shown as a block over its whole start day.
     */
    public void setAllDay(boolean allDay) {
        if (allDay) {
            Calendar endTime = (Calendar) getStartTime().clone();
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 59);
            setEndTime(endTime);
        }
    }

    public CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public void setCalendarEvent(CalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }
}
