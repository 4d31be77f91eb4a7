/*
 * Fetches the event list for the stored athlete and saves it to the local calendar database.
 * IntentService runs onHandleIntent on a worker thread, so the network call and the insert may
 * block. Listeners for ACTION are told only when a non-empty list was saved; a null response, a
 * null list or an empty list ends the work silently.
 */
package com.altarex.rushapp.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Pair;

import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.helper.CalenderSharedPreference;
import calendar.roster.servicesgateway.services.EventServicesGateway;

import java.util.ArrayList;

public class MySyncService extends IntentService {

    public static String ACTION = "MySyncService";
    private EventServicesGateway eventGateway;
    private CalendarDatabase database;
    private CalenderSharedPreference preference;

    public MySyncService() {
        super("MySyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        eventGateway = new EventServicesGateway(this);
        preference = new CalenderSharedPreference(this);
        database = new CalendarDatabase(this);

        Pair eventListPair = eventGateway.eventListApiCal(preference.getIpedId(), preference.getAthleteId());


        if (eventListPair == null || eventListPair.first == null) {
            return;
        }


        ArrayList eventList = (ArrayList) eventListPair.first;
        if (eventList != null && eventList.size() > 0) {
            database.insertEventList(eventList);
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(ACTION);
            sendBroadcast(broadcastIntent);
        }
    }
}
