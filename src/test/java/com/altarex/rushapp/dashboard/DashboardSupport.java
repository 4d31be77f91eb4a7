package com.altarex.rushapp.dashboard;

import com.altarex.rushapp.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Starts the dashboard as the login hands over to it and waits for its first fetch.
 */
public final class DashboardSupport {

    private DashboardSupport() {
    }

    public static DashBoardActivity start() {
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        TestSupport.awaitProgress();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Moves the dashboard's last sync back, as if that many seconds had passed since. */
    public static void lastSyncSecondsAgo(DashBoardActivity activity, int seconds) throws Exception {
        Field field = DashBoardActivity.class.getDeclaredField("lastSyncTime");
        field.setAccessible(true);
        field.set(activity, new Date(System.currentTimeMillis() - seconds * 1000L));
    }
}
