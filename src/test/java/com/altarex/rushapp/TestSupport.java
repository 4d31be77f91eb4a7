package com.altarex.rushapp;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;
import calendar.roster.servicesgateway.database.CalendarDatabase;
import calendar.roster.servicesgateway.helper.CalenderSharedPreference;
import calendar.roster.servicesgateway.services.EventServicesGateway;

import com.altarex.rushapp.helper.Interval;
import com.altarex.rushapp.helper.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the stand-in API, waiting for background work, a signed-in athlete.
 */
public final class TestSupport {

    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the stand-in API once for the whole run. */
    public static void startApi() {
        if (server != null) {
            return;
        }
        try {
            server = new ApiServer("stubs/api-data.json");
            server.start(ApiServer.PORT);
        } catch (BindException alreadyRunning) {
            // another test class loader of this run started it
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with background threads working, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks and lets the main looper run: ButterKnife's click debouncing is static and is only
     * reset by a task on the main looper.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the dialog showing now (an AsyncTask's progress dialog) is dismissed. */
    public static void awaitProgress() {
        final Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Stores athlete 501 of the stand-in's data and the default alert choices, as a sign-in does. */
    public static void signIn() {
        signIn("501");
    }

    public static void signIn(String athleteId) {
        new CalenderSharedPreference(context()).setAthleteDetails(
                "{athlete_id='" + athleteId + "', athlete_org_id='12', athlete_iped_id='100751'}");
        setAlerts(new Interval("1 hour before", 60), new Interval("1 day before (9 AM)", 1));
    }

    /** Fetches athlete 501's events from the stand-in API into the store, as a sync does. */
    public static void storeEvents() {
        startApi();
        new CalendarDatabase(context()).insertEventList(
                new EventServicesGateway(context()).eventListApiCal("100751", "501").first);
    }

    public static void setAlerts(Interval timed, Interval allDay) {
        Context context = context();
        Utils.setSavedPreferenceData(context, context.getString(R.string.event_interval), new Gson().toJson(timed));
        Utils.setSavedPreferenceData(context, context.getString(R.string.all_day_event_interval), new Gson().toJson(allDay));
    }
}
