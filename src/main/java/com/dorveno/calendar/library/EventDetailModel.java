package com.dorveno.calendar.library;

import android.content.Context;
import android.os.AsyncTask;

import calendar.roster.servicesgateway.helper.CalenderSharedPreference;
import calendar.roster.servicesgateway.services.EventDetailServicesGateway;
import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.dorveno.calendar.library.entity.CalendarEvent;

/**
 * Loads an event's notes for the details dialog.
 */
public class EventDetailModel {

    private CalendarEvent calendarEvent;
    private Context context;

    public EventDetailModel(CalendarEvent calendarEvent, Context context) {
        this.calendarEvent = calendarEvent;
        this.context = context;
    }

    /**
     * Asks the server for the notes off the main thread and hands them to completion on it.
     * Offline, completion gets the stored description at once.
     */
    public void getEventNotes(final RequestCompletion completion) {
        if (!GlobalUtils.checkForInternetConnection(context)) {
            completion.didFinish(calendarEvent.getEventDesc());
            return;
        }
        final String orgId = new CalenderSharedPreference(context).getIpedId();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return new EventDetailServicesGateway(context).eventDetailApiCal(orgId,
                        calendarEvent.getSportId(), String.valueOf(calendarEvent.getCalEventId()));
            }

            @Override
            protected void onPostExecute(String notes) {
                completion.didFinish(notes);
            }
        }.execute();
    }
}
