package com.dorveno.calendar.library;

import android.content.Context;

import java.util.Calendar;

class CalendarHelper {

    /**
     * Now, in the locale of the context's configuration, so the first day of the week follows it.
     */
    static Calendar getLocalizedCalendar(Context context) {
        return Calendar.getInstance(context.getResources().getConfiguration().locale);
    }
}
