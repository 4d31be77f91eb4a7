/*
 * Draws one month as a GridView of whole weeks. An inner adapter reads the view's year, month,
 * selection and flags whenever it builds a cell, so any change to them only needs
 * notifyDataSetChanged. Events come from the provider one month at a time and are kept by day
 * until clearDate. A mostly horizontal fling moves one month, and a tap on a day selects it and
 * reports its events.
 */
package com.dorveno.calendar.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.dorveno.calendar.library.entity.CalendarEvent;
import com.dorveno.calendar.library.entity.Event;
import com.dorveno.calendar.library.entity.SelectedDateItem;
import com.dorveno.calendar.library.view.BaseCellView;
import com.dorveno.calendar.library.view.DateCellViewDrawer;
import com.dorveno.calendar.library.view.IDateCellViewDrawer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The month grid: the shown month's days, with a dot per event, today and the selected day marked.
 * A horizontal swipe shows the next or previous month. Months are zero-based, as in Calendar.
 */
public class CalendarView extends FrameLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day, List<CalendarEvent> events);
    }

    public interface EventDataProvider {
        List<CalendarEvent> getEventsForTheMonth(int year, int month);

        List<? extends Event> getEventsForTheDay(int year, int month, int day);
    }

    private int year;
    private int month;
    /**
     * Taken once from the locale at construction and passed to every MonthDisplayHelper, so it
     * decides which column each weekday falls in.
     */
    private int firstDayOfWeek;
    /**
     * The selection may lie outside the shown month, for example after a swipe with auto selection
     * disabled; it is then not marked in the grid.
     */
    private SelectedDateItem selectedItem;
    private boolean showDatesOutsideMonth = true;
    private boolean decorateDatesOutsideMonth = true;
    private boolean disableAutoDateSelection;

    // Events by their "yyyy-MM-dd" key date, for the "yyyy-MM" months fetched so far.
    private HashMap<String, List<CalendarEvent>> dayEvents = new HashMap<>();
    private HashSet<String> fetchedMonths = new HashSet<>();

    private OnMonthChangeListener onMonthChangeListener;
    private OnDateClickListener onDateClickListener;
    private EventDataProvider eventDataProvider;

    private IDateCellViewDrawer cellViewDrawer;
    private DaysAdapter adapter = new DaysAdapter();
    private GestureDetector swipeDetector;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = CalendarHelper.getLocalizedCalendar(context);
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        firstDayOfWeek = today.getFirstDayOfWeek();
        selectedItem = CalendarHelper.itemOf(today);
        cellViewDrawer = new DateCellViewDrawer(context);

        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.month_grid_layout, this, false);
        gridView.setAdapter(adapter);
        addView(gridView);

        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling that is at least as vertical as it is horizontal is ignored.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocityX) moves one month on, and a rightward one
                // moves one month back.
                swipeToMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    /**
     * A fling ends the touch for the cell under it, so a swipe does not also tap a day.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeDetector.onTouchEvent(event)) {
            // The cancel is a copy of the fling's final event with its action changed, so the
            // children drop the pressed cell instead of clicking it; the copy is recycled once it
            // has been dispatched.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            // The final event itself is consumed, so no child receives the up that would complete
            // a tap.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private void swipeToMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // Working from the 1st with the other fields cleared lets add roll the year: year 2023,
        // month 11, plus one month gives month 0 of 2024.
        calendar.clear();
        calendar.set(year, month, 1);
        calendar.add(Calendar.MONTH, months);
        if (!disableAutoDateSelection) {
            selectedItem = CalendarHelper.itemOf(calendar);
        }
        showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        if (getContext() instanceof CalendarSwipeListener) {
            ((CalendarSwipeListener) getContext()).didSwipe();
        }
    }

    private void showMonth(int newYear, int newMonth) {
        // changed is taken before the fields are overwritten. The grid redraws even for the same
        // month, as selectDate needs, but the listener hears only real changes.
        boolean changed = newYear != year || newMonth != month;
        year = newYear;
        month = newMonth;
        adapter.notifyDataSetChanged();
        if (changed && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month, 1);
        }
    }

    /**
     * Selects the date and shows its month.
     */
    public void selectDate(Calendar date) {
        selectedItem = CalendarHelper.itemOf(date);
        showMonth(selectedItem.getYear(), selectedItem.getMonth());
    }

    /**
     * The day's events from its month's provider list, fetched once until clearDate; null when the
     * day has none.
     */
    public List<CalendarEvent> getCurrentDayEvents(int year, int month, int day) {
        // The key uses a one-based month: year 2024 with month 0 gives "2024-01".
        String monthKey = String.format(Locale.US, "%04d-%02d", year, month + 1);
        // HashSet.add returns false for a month already recorded, so the provider is asked only
        // once per month. Without a provider the month is not recorded.
        if (eventDataProvider != null && fetchedMonths.add(monthKey)) {
            List<CalendarEvent> events = eventDataProvider.getEventsForTheMonth(year, month);
            if (events != null) {
                for (CalendarEvent event : events) {
                    // Events are filed under their own key date, so one fetch fills every day of
                    // the month in a single pass.
                    List<CalendarEvent> list = dayEvents.get(event.getKeyDate());
                    if (list == null) {
                        list = new ArrayList<>();
                        dayEvents.put(event.getKeyDate(), list);
                    }
                    list.add(event);
                }
            }
        }
        // "2024-01" with day 5 looks up "2024-01-05"; a day without events gives null, not an
        // empty list.
        return dayEvents.get(String.format(Locale.US, "%s-%02d", monthKey, day));
    }

    /**
     * Forgets the fetched events, so the next drawing asks the provider again.
     */
    public void clearDate() {
        // Both are cleared together, since clearing only the events would leave months marked as
        // fetched with their days empty.
        dayEvents.clear();
        fetchedMonths.clear();
    }

    /**
     * Redraws the grid and, while the grid is shown, hands the selected day's events on again.
     */
    public void refresh(RefreshCompletion completion) {
        adapter.notifyDataSetChanged();
        if (getVisibility() == VISIBLE && onDateClickListener != null) {
            int day = getCurrentDay();
            onDateClickListener.onDateClick(year, month, day, getCurrentDayEvents(year, month, day));
        }
        completion.didFinish();
    }

    public int getCurrentYear() {
        return year;
    }

    public int getCurrentMonth() {
        return month;
    }

    /**
     * The selected day when it is in the shown month, else the 1st.
     */
    public int getCurrentDay() {
        // With 15 March selected and April shown, this gives 1.
        return selectedItem.getYear() == year && selectedItem.getMonth() == month ? selectedItem.getDay() : 1;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public void setEventDataProvider(EventDataProvider eventDataProvider) {
        this.eventDataProvider = eventDataProvider;
        adapter.notifyDataSetChanged();
    }

    public void setShowDatesOutsideMonth(boolean showDatesOutsideMonth) {
        this.showDatesOutsideMonth = showDatesOutsideMonth;
        adapter.notifyDataSetChanged();
    }

    public void setDecorateDatesOutsideMonth(boolean decorateDatesOutsideMonth) {
        this.decorateDatesOutsideMonth = decorateDatesOutsideMonth;
        adapter.notifyDataSetChanged();
    }

    /**
     * With auto selection a month change selects its 1st; without it only a tap selects.
     */
    public void setDisableAutoDateSelection(boolean disableAutoDateSelection) {
        this.disableAutoDateSelection = disableAutoDateSelection;
    }

    private class DaysAdapter extends BaseAdapter {

        private MonthDisplayHelper helper() {
            return new MonthDisplayHelper(year, month, firstDayOfWeek);
        }

        @Override
        public int getCount() {
            MonthDisplayHelper helper = helper();
            // Rounds the cells up to whole weeks. An offset of 3 with 31 days gives (3 + 31 + 6) /
            // 7 * 7 = 35, five rows; an offset of 6 gives 42, six rows.
            return (helper.getOffset() + helper.getNumberOfDaysInMonth() + 6) / 7 * 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthDisplayHelper helper = helper();
            int row = position / 7;
            int column = position % 7;
            // For cells before or after the month, this is the day number in the neighbouring
            // month.
            int day = helper.getDayAt(row, column);
            BaseCellView cell = cellViewDrawer.getCellView(position, convertView, parent, 0);
            // The drawer may hand back a recycled cell, so the states of the day it showed before
            // are cleared first.
            cell.clearAllStates();
            if (helper.isWithinCurrentMonth(row, column)) {
                final SelectedDateItem item = new SelectedDateItem(year, month, day);
                cell.setText(String.valueOf(day));
                cell.setEvents(getCurrentDayEvents(year, month, day));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap selects the day and redraws the grid, so the former selection
                        // loses its mark before the listener hears of the tap.
                        selectedItem = item;
                        notifyDataSetChanged();
                        if (onDateClickListener != null) {
                            onDateClickListener.onDateClick(item.getYear(), item.getMonth(), item.getDay(),
                                    getCurrentDayEvents(item.getYear(), item.getMonth(), item.getDay()));
                        }
                    }
                });
                // Today is read again for each cell, so after midnight the mark moves on the next
                // redraw.
                Calendar today = CalendarHelper.getLocalizedCalendar(getContext());
                if (item.equals(CalendarHelper.itemOf(today))) {
                    cell.addState(BaseCellView.STATE_TODAY);
                }
                cell.addState(item.equals(selectedItem) ? BaseCellView.STATE_SELECTED : BaseCellView.STATE_REGULAR);
            } else if (showDatesOutsideMonth) {
                cell.setText(String.valueOf(day));
                if (decorateDatesOutsideMonth) {
                    Calendar outside = Calendar.getInstance();
                    outside.clear();
                    // Row 0 holds the previous month's tail and later rows hold the next month's
                    // head. The lenient Calendar turns month -1 or 12 into the neighbouring year,
                    // so a December grid's last row looks in January.
                    outside.set(year, month + (row == 0 ? -1 : 1), day);
                    cell.setEvents(getCurrentDayEvents(outside.get(Calendar.YEAR), outside.get(Calendar.MONTH), day));
                }
                cell.addState(BaseCellView.STATE_OUTSIDE_MONTH);
            } else {
                // With outside dates hidden, the cell stays in the grid to keep the columns but
                // shows no text and gets no state.
                cell.setText(null);
            }
            cell.refreshDrawableState();
            return cell;
        }
    }
}
