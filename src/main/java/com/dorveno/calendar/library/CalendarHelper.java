package com.dorveno.calendar.library;

import android.content.Context;

import com.dorveno.calendar.library.entity.SelectedDateItem;

import java.util.Calendar;

class CalendarHelper {

    /**
     * Now, in the locale of the context's configuration, so the first day of the week follows it.
     */
    static Calendar getLocalizedCalendar(Context context) {
        return Calendar.getInstance(context.getResources().getConfiguration().locale);
    }

    static SelectedDateItem itemOf(Calendar date) {
        return new SelectedDateItem(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
