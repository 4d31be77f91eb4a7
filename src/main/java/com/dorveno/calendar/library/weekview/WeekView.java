/*
 * Wraps the library's timeline in a FrameLayout that shows one day at a time, and re-exposes its
 * listeners with this package's types. Events from the month listener pass through untouched, and
 * clicked events are cast back to this package's WeekViewEvent. A flag shared by goToDate, the
 * scroll wrapper and dispatchTouchEvent marks each change of first visible day as coming from the
 * user or from code. goToDate sets the flag before moving, the scroll callback reads it and resets
 * it to true, and every touch down sets it to true again.
 */
package com.dorveno.calendar.library.weekview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.List;

/**
 * The day timeline: the visible day's events as blocks by time. It holds the timeline of
 * com.github.alamkanak:android-week-view, which draws and scrolls.
 */
public class WeekView extends FrameLayout {

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface ScrollListener {
        /**
         * scrolledByUser is false when goToDate moved the timeline.
         */
        void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay, boolean scrolledByUser);
    }

    /**
     * Created in code from the context only, so the attrs given to the constructor reach the
     * FrameLayout and not the inner timeline.
     */
    private final com.alamkanak.weekview.WeekView weekView;

    // What the next change of the first visible day reports; a touch makes it the user's again.
    private boolean scrolledByUser = true;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        weekView = new com.alamkanak.weekview.WeekView(context);
        weekView.setNumberOfVisibleDays(1);
        addView(weekView);
    }

    public void setMonthChangeListener(final MonthLoader.MonthChangeListener listener) {
        weekView.setMonthChangeListener(new com.alamkanak.weekview.MonthLoader.MonthChangeListener() {
            @Override
            public List<? extends com.alamkanak.weekview.WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                // Year and month pass through unchanged; MonthLoader documents the month as
                // one-based.
                return listener.onMonthChange(newYear, newMonth);
            }
        });
    }

    public void setOnEventClickListener(final EventClickListener listener) {
        weekView.setOnEventClickListener(new com.alamkanak.weekview.WeekView.EventClickListener() {
            @Override
            public void onEventClick(com.alamkanak.weekview.WeekViewEvent event, RectF eventRect) {
                // The cast holds only while every event the month listener returns is this
                // package's WeekViewEvent.
                listener.onEventClick((WeekViewEvent) event, eventRect);
            }
        });
    }

    public void setScrollListener(final ScrollListener listener) {
        // A null listener clears the inner one instead of wrapping null.
        weekView.setScrollListener(listener == null ? null : new com.alamkanak.weekview.WeekView.ScrollListener() {
            @Override
            public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay) {
                // Read, then reset, so goToDate(date, false) marks only the very next change of
                // visible day as not the user's.
                boolean byUser = scrolledByUser;
                scrolledByUser = true;
                listener.onFirstVisibleDayChanged(newFirstVisibleDay, oldFirstVisibleDay, byUser);
            }
        });
    }

    /**
     * Shows the date; the change of visible day this makes is reported with scrolledByUser.
     */
    public void goToDate(Calendar date, boolean scrolledByUser) {
        // Set before the move, so the change of visible day that the move causes reads it.
        this.scrolledByUser = scrolledByUser;
        weekView.goToDate(date);
    }

    public void notifyDatasetChanged() {
        weekView.notifyDatasetChanged();
    }

    public void setVerticalFlingEnabled(boolean enabled) {
        weekView.setVerticalFlingEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN resets, once per gesture; it also clears a false left by a goToDate
        // that never changed the visible day. The event still goes on to the inner timeline.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolledByUser = true;
        }
        return super.dispatchTouchEvent(event);
    }
}
