/*
 * Supplies the day cells for a single week row of a calendar grid. initialize stores the week's
 * list of CalPojo dates, records its last and middle dates, and gets a localized calendar that
 * getView uses to recognise today. getView works out a cell state from the current selection and
 * today, asks the cell view drawer for a view, and falls back to the recycled view or the inflated
 * square cell layout before drawDateCell sets its text, click handler, events and drawable states.
 * A click replaces the selection, redraws the grid and passes the date with its events, which come
 * from the owning WeekViewPagerAdapter, to the registered listener. setCellViewDrawer must be
 * called before the first getView, because the drawer is used there without a null check.
 */
package com.dorveno.calendar.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveno.calendar.library.entity.CalendarEvent;
import com.dorveno.calendar.library.entity.SelectedDateItem;
import com.dorveno.calendar.library.view.BaseCellView;
import com.dorveno.calendar.library.view.IDateCellViewDrawer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

class WeekGridAdapter extends BaseAdapter {
    /**
     * The week's dates in display order; it must not be empty, since initialize reads the last and
     * middle entries.
     */
    private ArrayList<CalPojo> weekItem;
    private Context context;
    private WeekViewPagerAdapter adapter;
    private int year;
    private int month;
    private int day;
    private int week;
    private int midYear;
    private int midMonth;
    /**
     * Compared field by field in getView to find the cell that is today.
     */
    private Calendar calendar;
    private boolean showDatesOutsideMonth;
    private boolean decorateDatesOutsideMonth;
    private int startDayOfTheWeek;
    /**
     * When true, the highlighted cell follows userSelectedDateItem instead of selectedItem.
     */
    private boolean disableAutoDateSelection;
    private SelectedDateItem selectedItem;
    /**
     * Updated only while auto selection is disabled, by a click or by a user-originated
     * setSelectedItem call.
     */
    private SelectedDateItem userSelectedDateItem;

    private IDateCellViewDrawer cellViewDrawer;
    private OnDateCellItemClickListener onDateCellItemClickListener;
    private HashMap<String, ArrayList<CalendarEvent>> hashMap;

    /**
     * The context comes from the owning pager adapter, so adapter cannot be null; initialize runs
     * last so every date field is set before first use.
     */
    public WeekGridAdapter(WeekViewPagerAdapter adapter, ArrayList<CalPojo> time, boolean showDatesOutsideMonth,
                           boolean decorateDatesOutsideMonth, int startDayOfTheWeek, boolean disableAutoDateSelection) {
        this.context = adapter.context;
        this.adapter = adapter;
        this.showDatesOutsideMonth = showDatesOutsideMonth;
        this.decorateDatesOutsideMonth = decorateDatesOutsideMonth;
        this.disableAutoDateSelection = disableAutoDateSelection;
        this.startDayOfTheWeek = startDayOfTheWeek;
        initialize(time);
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller appear on the next
     * getView.
     */
    public void initialize(ArrayList<CalPojo> time) {
        this.weekItem = time;


        // Display the last date of the week.
        CalPojo obj = weekItem.get(weekItem.size() - 1);
        year = obj.getYear();
        month = obj.getMonth();
        day = obj.getDay();

        // Reference date taken from the middle of the week.
        final CalPojo midObj = weekItem.get(weekItem.size() / 2);
        midMonth = midObj.getMonth();
        midYear = midObj.getYear();

        calendar = CalendarHelper.getLocalizedCalendar(context);
    }

    @Override
    public int getCount() {
        return weekItem.size();
    }

    @Override
    public Object getItem(int position) {
        return weekItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CalPojo calendarCell = (CalPojo) getItem(position);


        View view;
        // Cell states: 0 today, 1 selected, 3 regular, 4 selected today, 5 outside month
        int cellState;

        // Example: with auto selection disabled and no tap yet, userSelectedDateItem is null, so
        // every cell gets state 3 even when selectedItem was set programmatically.
        if (disableAutoDateSelection) {
            cellState = (userSelectedDateItem != null
                    && userSelectedDateItem.getYear() == calendarCell.year
                    && userSelectedDateItem.getMonth() == calendarCell.month
                    && userSelectedDateItem.getDay() == calendarCell.day)
                    ? 1 : 3;
        } else {
            cellState = (selectedItem != null
                    && selectedItem.getYear() == calendarCell.year
                    && selectedItem.getMonth() == calendarCell.month
                    && selectedItem.getDay() == calendarCell.day)
                    ? 1 : 3;
        }

        // calendarCell.month is matched directly against Calendar's zero-based MONTH field.
        boolean isToday = this.calendar.get(Calendar.YEAR) == calendarCell.year
                && this.calendar.get(Calendar.MONTH) == calendarCell.month
                && this.calendar.get(Calendar.DAY_OF_MONTH) == calendarCell.day;

        // Today combines with selection: state 1 becomes 4 and state 3 becomes 0.
        if (isToday) {
            cellState =  cellState == 1 ? 4 : 0;
        }

        // Whatever view results is cast to BaseCellView in drawDateCell, so both the drawer and
        // the fallback layout must produce a BaseCellView.
        view = cellViewDrawer.getCellView(position, convertView, parent, cellState);
        if (view == null) {
            view = convertView;
            if (view == null) {
                // Inflating without a parent means the layout root's own layout parameters are not
                // applied.
                view = LayoutInflater.from(context).inflate(R.layout.square_cell_layout, null);
            }
        }

        drawDateCell((BaseCellView) view, calendarCell, cellState);

        return view;
    }

    private void drawDateCell(BaseCellView cell, CalPojo calendarCell, int cellState) {
        // Recycled views still carry the previous date's states, so these are cleared before new
        // ones are added.
        cell.clearAllStates();

        if (cellState != 5) {
            cell.setText(String.valueOf(calendarCell.day));
            cell.setOnClickListener(new DateClickListener(calendarCell.day, calendarCell.month, calendarCell.year));
            // Events are attached only when a MonthEventFetcher is set, but they are looked up
            // through the pager adapter, not through the fetcher.
            if (monthEventFetcher != null) {
                cell.setEvents(getEventsForTheDay(calendarCell.year, calendarCell.month, calendarCell.day));
            }
            switch (cellState) {
                case 1:
                    cell.addState(BaseCellView.STATE_SELECTED);
                    break;
                case 0:
                    cell.addState(BaseCellView.STATE_TODAY);
                    break;
                case 4:
                    cell.addState(BaseCellView.STATE_TODAY);
                    cell.addState(BaseCellView.STATE_SELECTED);
                    break;
                // State 3 lands here and is drawn as a regular day.
                default:
                    cell.addState(BaseCellView.STATE_REGULAR);
            }
        } else if (showDatesOutsideMonth) {
            cell.setText(String.valueOf(calendarCell.day));
            int[] yearAndMonth = new int[2];
            if(day <= 12){
                cell.setOnClickListener(new DateClickListener(day, yearAndMonth[1], yearAndMonth[0]));
            }else{
                cell.setOnClickListener(new DateClickListener(day, yearAndMonth[1], yearAndMonth[0]));
            }

            if (decorateDatesOutsideMonth && monthEventFetcher != null) {
                cell.setEvents(getEventsForTheDay(yearAndMonth[0], yearAndMonth[1], day));
            }

            cell.addState(BaseCellView.STATE_OUTSIDE_MONTH);
        } else {
            // A blank cell has no text and no click handler, so a recycled view cannot keep a
            // previous date's listener.
            cell.setBackgroundResource(android.R.color.transparent);
            cell.setText(null);
            cell.setOnClickListener(null);
        }
        // Makes the cell rebuild its drawables from the states just added.
        cell.refreshDrawableState();
    }


    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getWeek() {
        return week;
    }

    public int getMidMonth() {
        return midMonth;
    }

    public int getMidYear() {
        return midYear;
    }

    public int getDay() {
        return day;

    }

    /**
     * Overwrites the last-day value that initialize recorded.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public void clearData() {
        // Once the map is null, further calls do nothing.
        if (hashMap != null) {
            hashMap.clear();
            hashMap = null;
        }
    }

    private String dateTodb(int year, int month, int day) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return dateFormat.format(cal.getTime());
    }

    public List<CalendarEvent> getEventsForTheDay(int year, int month, int day) {
        // Because the constructor dereferences the adapter, any constructed instance takes this
        // branch and returns the pager adapter's result.
        if (adapter != null) {
            return adapter.getEventsForTheDay(year, month, day);
        } else {
            return null;
        }
    }

    public void setOnDateClickListener(OnDateCellItemClickListener onDateCellItemClickListener) {
        this.onDateCellItemClickListener = onDateCellItemClickListener;
    }

    /**
     * Example: setSelectedItem(item, false, true) with auto selection disabled updates both
     * selections but does not redraw until something else calls notifyDataSetChanged.
     */
    public void setSelectedItem(SelectedDateItem selectedItem, boolean refresh, boolean userSelectedDate) {
        this.selectedItem = selectedItem;
        if (disableAutoDateSelection && userSelectedDate) {
            this.userSelectedDateItem = selectedItem;
        }
        if (refresh) {
            this.notifyDataSetChanged();
        }
    }

    public SelectedDateItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Related to Event Client
     */

    interface MonthEventFetcher {
        List<CalendarEvent> getEventsForTheMonth(int year, int month);
    }

    /**
     * In this class only whether a fetcher is set matters: it decides whether drawDateCell
     * attaches events to cells.
     */
    void setMonthEventFetcher(MonthEventFetcher monthEventFetcher) {
        this.monthEventFetcher = monthEventFetcher;
    }

    private MonthEventFetcher monthEventFetcher;

    /**
     * Related to Calendar Display Client.
     */

    public void setCellViewDrawer(IDateCellViewDrawer cellViewDrawer) {
        this.cellViewDrawer = cellViewDrawer;
    }

    /**
     * Each of these display setters stores its flag and then redraws every cell so the change
     * shows at once.
     */
    public void setShowDatesOutsideMonth(boolean showDatesOutsideMonth) {
        this.showDatesOutsideMonth = showDatesOutsideMonth;
        this.notifyDataSetChanged();
    }

    public void setDecorateDatesOutsideMonth(boolean decorateDatesOutsideMonth) {
        this.decorateDatesOutsideMonth = decorateDatesOutsideMonth;
        this.notifyDataSetChanged();
    }

    /**
     * Related to auto/manual date selection
     */

    public void setDisableAutoDateSelection(boolean disableAutoDateSelection) {
        this.disableAutoDateSelection = disableAutoDateSelection;
        this.notifyDataSetChanged();
    }

    /**
     * Other methods
     */

    public void setFirstDayOfTheWeek(int firstDayOfTheWeek) {
        this.notifyDataSetChanged();
    }

    /**
     * Receives the newly selected date together with the pager adapter's events for that day,
     * which may be null.
     */
    public interface OnDateCellItemClickListener {
        void onDateClick(SelectedDateItem dateItem, List<CalendarEvent> eventList);
    }

    /**
     * Private inner classes
     */

    private class DateClickListener implements View.OnClickListener {
        /**
         * The date this listener selects, fixed when drawDateCell creates it for a cell.
         */
        private int iDay;
        private int iMonth;
        private int iYear;

        public DateClickListener(int day, int month, int year) {
            this.iDay = day;
            this.iMonth = month;
            this.iYear = year;
        }

        @Override
        public void onClick(View v) {
            // The selection and redraw happen before the callback, so a listener calling
            // getSelectedItem already sees the clicked date.
            selectedItem = new SelectedDateItem(iYear, iMonth, iDay);
            if (disableAutoDateSelection) {
                userSelectedDateItem = selectedItem;
            }
            notifyDataSetChanged();

            if (onDateCellItemClickListener != null) {
                onDateCellItemClickListener.onDateClick(selectedItem, getEventsForTheDay(iYear, iMonth, iDay));
            }
        }
    }

    public SelectedDateItem getUserSelectedItem() {
        return userSelectedDateItem;
    }

    /**
     * Replaces the user selection directly, whatever the auto selection flag is, and redraws.
     */
    public void setUserSelectedDateItem(SelectedDateItem selectedDateItem) {
        this.userSelectedDateItem = selectedDateItem;
        this.notifyDataSetChanged();
    }

}
