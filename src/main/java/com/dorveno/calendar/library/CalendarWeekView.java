/*
 * Shows one week per page of a WeekViewPager, whose positions map onto the adapter's week pages
 * modulo VIEWS_IN_PAGER. The view owns the selected day and pushes it to the adapter after every
 * change. The adapter draws the cells and gets a month's events through the fetcher set here,
 * which asks the provider. Page turns and selections report a month only when the shown week's
 * middle falls in another month, and always with day 1.
 */
package com.dorveno.calendar.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorveno.calendar.library.entity.CalendarEvent;
import com.dorveno.calendar.library.entity.SelectedDateItem;
import com.dorveno.calendar.library.view.DateCellViewDrawer;

import java.util.Calendar;
import java.util.List;

/**
 * The week strip: one week a page, swiped without end, with one selected day. Months are
 * zero-based, as in Calendar.
 */
public class CalendarWeekView extends FrameLayout {

    public interface OnMonthChangeListener {
        /**
         * The shown week's month changed: the month of the middle of the week.
         */
        void onWeekMonthChange(int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day, List<CalendarEvent> events);
    }

    public interface EventDataProvider {
        List<CalendarEvent> getEventsForTheMonth(int year, int month);
    }

    private WeekViewPager pager;
    private WeekViewPagerAdapter pagerAdapter;
    private SelectedDateItem selectedItem;
    private int shownYear;
    private int shownMonth;

    private OnMonthChangeListener onMonthChangeListener;
    private OnDateClickListener onDateClickListener;
    private EventDataProvider eventDataProvider;

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = CalendarHelper.getLocalizedCalendar(context);
        selectedItem = CalendarHelper.itemOf(today);
        // The week pages start around today.
        pagerAdapter = new WeekViewPagerAdapter(context, selectedItem.getYear(), selectedItem.getMonth(), selectedItem.getDay(),
                new WeekGridAdapter.OnDateCellItemClickListener() {
                    @Override
                    public void onDateClick(SelectedDateItem dateItem, List<CalendarEvent> eventList) {
                        // The view's own field is updated before the adapter's, so a later page
                        // change keeps this day selected.
                        selectedItem = dateItem;
                        pagerAdapter.setSelectedItem(dateItem);
                        if (onDateClickListener != null) {
                            onDateClickListener.onDateClick(dateItem.getYear(), dateItem.getMonth(), dateItem.getDay(), eventList);
                        }
                    }
                }, false, false, today.getFirstDayOfWeek(), false);
        pagerAdapter.setCellViewDrawer(new DateCellViewDrawer(context));
        pagerAdapter.setMonthEventFetcher(new WeekGridAdapter.MonthEventFetcher() {
            @Override
            public List<CalendarEvent> getEventsForTheMonth(int year, int month) {
                // The provider field is read on every fetch, so a provider set later takes effect;
                // until then every month gets null.
                return eventDataProvider == null ? null : eventDataProvider.getEventsForTheMonth(year, month);
            }
        });
        pagerAdapter.setSelectedItem(selectedItem);

        pager = new WeekViewPager(context);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page's neighbours become the weeks before and after it.
                pagerAdapter.refreshDateAdapters(position % WeekViewPagerAdapter.VIEWS_IN_PAGER, selectedItem, false);
                // The selection is pushed again after the neighbouring weeks are rebuilt.
                pagerAdapter.setSelectedItem(selectedItem);
                reportMonth();
            }
        });
        addView(pager);
        // Starting from the first week's month means the first page change reports only a real
        // change of month.
        shownYear = currentWeek().getMidYear();
        shownMonth = currentWeek().getMidMonth();
    }

    private WeekGridAdapter currentWeek() {
        return pagerAdapter.getMonthAdapterAtPosition(pager.getCurrentItem() % WeekViewPagerAdapter.VIEWS_IN_PAGER);
    }

    /**
     * Whether the day is one of the seven that end on the week's last day.
     */
    private static boolean isInWeek(WeekGridAdapter week, SelectedDateItem item) {
        Calendar last = Calendar.getInstance();
        // Both dates are cleared to midnight, and rounding the millisecond gap to whole days
        // absorbs a daylight-saving hour. With the week ending 9 March, 3 March gives 6 and is
        // inside, while 2 March gives 7 and is outside.
        last.clear();
        last.set(week.getYear(), week.getMonth(), week.getDay());
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(item.getYear(), item.getMonth(), item.getDay());
        long days = Math.round((last.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
        return days >= 0 && days < 7;
    }

    private void reportMonth() {
        WeekGridAdapter week = currentWeek();
        // Weeks reached by a page change or a selection within the same month report nothing.
        if (week.getMidYear() != shownYear || week.getMidMonth() != shownMonth) {
            shownYear = week.getMidYear();
            shownMonth = week.getMidMonth();
            if (onMonthChangeListener != null) {
                onMonthChangeListener.onWeekMonthChange(shownYear, shownMonth, 1);
            }
        }
    }

    /**
     * Selects the date and shows its week.
     */
    public void selectDate(Calendar date) {
        selectedItem = CalendarHelper.itemOf(date);
        // Only a date outside the shown week rebuilds the week pages around the current position;
        // the pager itself does not move.
        if (!isInWeek(currentWeek(), selectedItem)) {
            pagerAdapter.refreshDateAdapters(pager.getCurrentItem() % WeekViewPagerAdapter.VIEWS_IN_PAGER, selectedItem, true);
        }
        pagerAdapter.setSelectedItem(selectedItem);
        reportMonth();
    }

    public void moveToNextDate() {
        moveSelection(1);
    }

    public void moveToPreviousDate() {
        moveSelection(-1);
    }

    /**
     * Moves the selection by one day, turning the page when it leaves the shown week.
     */
    private void moveSelection(int days) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(selectedItem.getYear(), selectedItem.getMonth(), selectedItem.getDay());
        // Calendar rolls over month and year ends: 31 December plus one day gives 1 January of the
        // next year.
        date.add(Calendar.DAY_OF_MONTH, days);
        selectedItem = CalendarHelper.itemOf(date);
        if (isInWeek(currentWeek(), selectedItem)) {
            pagerAdapter.setSelectedItem(selectedItem);
        } else {
            // Leaving the week turns one page with animation. onPageSelected then rebuilds the
            // neighbours and pushes selectedItem, which already holds the new day.
            pager.setCurrentItem(pager.getCurrentItem() + days, true);
        }
    }

    /**
     * Forgets the fetched events, so the next drawing asks the provider again.
     */
    public void clearDate() {
        pagerAdapter.clearData();
    }

    public void refresh() {
        pagerAdapter.setSelectedItem(selectedItem);
    }

    public int getCurrentYear() {
        // These three getters return the selected day, which may lie outside the shown week after
        // a swipe.
        return selectedItem.getYear();
    }

    public int getCurrentMonth() {
        return selectedItem.getMonth();
    }

    public int getCurrentDay() {
        return selectedItem.getDay();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public void setEventDataProvider(EventDataProvider eventDataProvider) {
        // Unlike in the month view, nothing is redrawn here; the provider is used on the next
        // fetch.
        this.eventDataProvider = eventDataProvider;
    }

    public void setShowDatesOutsideMonth(boolean showDatesOutsideMonth) {
        pagerAdapter.setShowDatesOutsideMonth(showDatesOutsideMonth);
    }

    public void setDecorateDatesOutsideMonth(boolean decorateDatesOutsideMonth) {
        pagerAdapter.setDecorateDatesOutsideMonth(decorateDatesOutsideMonth);
    }

    public void setDisableAutoDateSelection(boolean disableAutoDateSelection) {
        // Like the two setters above, this only forwards the flag to the pager adapter.
        pagerAdapter.setDisableAutoDateSelection(disableAutoDateSelection);
    }
}
