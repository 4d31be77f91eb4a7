package com.dorveno.calendar.library.weekview;

import java.util.List;

/**
 * Where the timeline gets its events, one month at a time.
 */
public class MonthLoader {

    public interface MonthChangeListener {
        /**
         * newMonth is one-based: 1 is January.
         */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
