/*
 * Drives a calendar screen that shows either a month grid with a day event list, or a week strip
 * with a WeekView timeline, and switches between them from the header labels. Month events come on
 * demand from a host-supplied EventDataProvider. They are kept in two bounded caches keyed
 * yyyy-MM: the raw list for the grid and a converted list for the timeline, both filled on each
 * miss. Day picks, month changes, the date picker and timeline scrolling flow into onMonthChange
 * and onDateClick, which update the header, list or timeline depending on which view is visible.
 * Tapping a list row or timeline event opens a detail dialog whose time summary compares the
 * event's start, end and listed day.
 */
package com.dorveno.calendar.library;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.dorveno.calendar.library.entity.CalendarEvent;
import com.dorveno.calendar.library.entity.Event;
import com.dorveno.calendar.library.weekview.MonthLoader;
import com.dorveno.calendar.library.weekview.WeekView;
import com.dorveno.calendar.library.weekview.WeekViewEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the listener and provider interfaces of both calendar views and the timeline's month
 * loader, so this one object supplies events to all three views and receives their change and
 * click reports.
 */
public class CalendarViewer implements CalendarView.OnMonthChangeListener, CalendarView.OnDateClickListener, View.OnClickListener, MonthLoader.MonthChangeListener,
        CalendarView.EventDataProvider, CalendarWeekView.OnMonthChangeListener, CalendarWeekView.OnDateClickListener, CalendarWeekView.EventDataProvider {

    /**
     * Root view inflated in initView and added to the parent by attachToWindow.
     */
    private View mLayout;
    private Context mContext;
    private TextView txtMonYear;
    private CalendarView calendarView;
    private CalendarWeekView calendarWeekView;
    private EventDataProvider eventDataProvider;
    private CalendarViewerCallback callback;
    /**
     * Month events from the provider keyed yyyy-MM and read by the month grid; a null result from
     * the provider is stored as well, and later hits return that null.
     */
    private LinkedHashMap<String, ArrayList<CalendarEvent>> hashMap;
    /**
     * Timeline events converted from hashMap under the same keys; the field type is HashMap but it
     * holds a LinkedHashMap with the same size bound.
     */
    private HashMap<String, ArrayList<WeekViewEvent>> weekHashMap;
    private RecyclerView recyclerView;
    private EventListAdapter eventListAdapter;
    private RelativeLayout settingsLayout;
    private TextView txtWeekDay;
    private TextView txtWeekMonth;
    private WeekView weekView;
    /**
     * Year and zero-based month last sent to the timeline, written by onDateClick and by the
     * switch to week mode.
     */
    private int tmonth;
    private int tyear;
    // Boolean to track whether refresh is in progress or not
    public Boolean isRefreshing = false;
    /**
     * Lets only the first onMonthChange keep today's day of month; every later call uses day 1.
     */
    private boolean isFirst = true;

    public CalendarViewer(Context context, ViewGroup parent) {
        mContext = context;
        // Caches keep only the three most recently used months
        hashMap = new LinkedHashMap<String, ArrayList<CalendarEvent>>(3) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, ArrayList<CalendarEvent>> eldest) {
                // Evicts once a fourth key is put; the map is built without access order, so the
                // month dropped is the one inserted earliest, and a cache hit does not move it.
                return size() > 3;
            }
        };
        hashMap.clear();

        weekHashMap = new LinkedHashMap<String, ArrayList<WeekViewEvent>>(3) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, ArrayList<WeekViewEvent>> eldest1) {
                return size() > 3;
            }
        };
        weekHashMap.clear();
        // Inflates, wires and adds the layout to parent, so the view tree exists when the
        // constructor returns.
        initView(parent);
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // The loader's month is treated as one-based; subtracting one gives the zero-based value
        // that getEventsForTheMonth and the cache key use, so both caches share keys.
        int month = newMonth - 1;
        String key = dateToweekdb(newYear, month);

        if (weekHashMap != null && weekHashMap.containsKey(key)) {

            return weekHashMap.get(key);
        } else if (!weekHashMap.containsKey(key) && eventDataProvider != null) {
            // A miss fills both caches under one key: the raw list for the month grid and its
            // converted form for the timeline.
            hashMap.put(key, eventDataProvider.getEventsForTheMonth(newYear, month));
            weekHashMap.put(key, cloneToWeekHashmap(hashMap.get(key)));

            return weekHashMap.get(key);
        }
        // With no provider set, an empty list is returned and nothing is cached, so the month is
        // asked for again on the next call.
        return new ArrayList<WeekViewEvent>();
    }


    public RelativeLayout getSettingsLayout() {
        return settingsLayout;
    }


    /**
     * Parses a yyyy-MM-dd key date into midnight of that day in the default locale and time zone;
     * if parsing fails, the current instant is returned unchanged.
     */
    private Calendar getDayCalendar(String date) {

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarDate = Calendar.getInstance();
        try {
            Date date1 = formatter.parse(date);
            calendarDate.setTime(date1);

            calendarDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarDate.set(Calendar.MINUTE, 0);
        } catch (ParseException e) {
        }

        return calendarDate;
    }

    @Override
    public List<CalendarEvent> getEventsForTheMonth(int year, int month) {
        Log.e("tag", "month" + month + "  year:" + year);

        // Uses the same yyyy-MM key as the week cache, so a month fetched for either view serves
        // both.
        String key = dateToweekdb(year, month);
        if (hashMap != null && hashMap.containsKey(key)) {
            return hashMap.get(key);
        } else if (!hashMap.containsKey(key) && eventDataProvider != null) {
            hashMap.put(key, eventDataProvider.getEventsForTheMonth(year, month));
            weekHashMap.put(key, cloneToWeekHashmap(hashMap.get(key)));
            return hashMap.get(key);
        } else if (eventDataProvider != null) {
            return eventDataProvider.getEventsForTheMonth(year, month);
        }
        // Returns null rather than an empty list when no provider is set.
        return null;
    }

    /**
     * Converts a month's events into timeline events and attaches the original to each via
     * setCalendarEvent, so a tap on the timeline can open its details; null or empty input gives
     * an empty list.
     */
    private ArrayList<WeekViewEvent> cloneToWeekHashmap(ArrayList<CalendarEvent> calendarEvents) {
        ArrayList<WeekViewEvent> events = new ArrayList<>();
        if (calendarEvents != null && !calendarEvents.isEmpty()) {

            for (CalendarEvent calendarEvent : calendarEvents) {
                String yearMonth[] = calendarEvent.getKeyDate().split("-");
                String startyearMonth = yearMonth[0] + "-" + yearMonth[1];
                String cEvent = "";
                // The title is "group - title" when both are present, only the group when the
                // title is empty, and only the title when the group is empty.
                cEvent = TextUtils.isEmpty(calendarEvent.getEventGroupName()) ? "" : getText(calendarEvent.getEventGroupName()) + (TextUtils.isEmpty(calendarEvent.getEventTitle()) ? "" : " - ");
                cEvent += getText(calendarEvent.getEventTitle());
                WeekViewEvent event;
                // Either flag makes the event all-day here, matching how the list and dialog treat
                // it.
                boolean eventAllday = calendarEvent.isAllday() || calendarEvent.isTallday();
                // Initialize start and end time
                Calendar startTime = getDayCalendar(calendarEvent.getKeyDate());
                Calendar endTime = getDayCalendar(calendarEvent.getKeyDate());

                // All-day events sit on their key date with both times forced to midnight by
                // getCalendarFromString, so the timeline gets a zero-length span marked all-day.
                if (eventAllday) {
                    Calendar allEventstartTime = getCalendarFromString(calendarEvent.getEventStart(), eventAllday);
                    Calendar alleventendTime = getCalendarFromString(calendarEvent.getEventEnd(), eventAllday);
                    event = new WeekViewEvent(calendarEvent.getCalEventId() + "", cEvent, startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), allEventstartTime.get(Calendar.HOUR_OF_DAY), allEventstartTime.get(Calendar.MINUTE), endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH), alleventendTime.get(Calendar.HOUR_OF_DAY), alleventendTime.get(Calendar.MINUTE));
                } else {

                    // Only the first value of the pair is used here, as a marker of where the key
                    // date falls in the event.
                    Pair<String, String> time12FormatStart = get12FormatStart(calendarEvent.getEventStart(), calendarEvent.getEventEnd(), calendarEvent.getKeyDate());
                    String diffDays = time12FormatStart.first;
                    Calendar alleventstartTime = getCalendarFromString(calendarEvent.getEventStart(), eventAllday);
                    Calendar alleventendTime = getCalendarFromString(calendarEvent.getEventEnd(), eventAllday);

                    // startsWith is true for "Starts" and also for an empty marker, since every
                    // string starts with the empty string. So the first day of a multi-day event
                    // and any middle day both run from the real start to 23:59 on the key date.
                    // Example: 22:00 on day 5 to 02:00 on day 7, keyed on day 6, gives an empty
                    // marker and a span from 22:00 on day 5 to 23:59 on day 6.
                    if ("Starts".startsWith(diffDays)) {
                        event = new WeekViewEvent(calendarEvent.getCalEventId() + "", cEvent, alleventstartTime.get(Calendar.YEAR), alleventstartTime.get(Calendar.MONTH), alleventstartTime.get(Calendar.DAY_OF_MONTH), alleventstartTime.get(Calendar.HOUR_OF_DAY), alleventstartTime.get(Calendar.MINUTE), startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 23, 59);
                    } else if ("Ends".startsWith(diffDays)) {
                        event = new WeekViewEvent(calendarEvent.getCalEventId() + "", cEvent, startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 00, 0, startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), alleventendTime.get(Calendar.HOUR_OF_DAY), alleventendTime.get(Calendar.MINUTE));
                    } else {
                        // Same-day events keep their parsed start and end times.
                        event = new WeekViewEvent(calendarEvent.getCalEventId() + "", cEvent, alleventstartTime, alleventendTime);
                    }
                }
                event.setAllDay(eventAllday);

                event.setColor(calendarEvent.getColor());
                event.setCalendarEvent(calendarEvent);
                events.add(event);
            }
        }
        return events;
    }

    // Fetch data for calendar again
    public void refreshView() {

        // Both caches are emptied first, so the next provider calls fetch every month again
        // instead of serving stored lists.
        this.hashMap.clear();
        this.weekHashMap.clear();
        // If Month view is used
        if (calendarView != null) {
            isRefreshing = true;
            // Clear data from view before reloading
            calendarView.clearDate();
            // isRefreshing returns to false only when the month view reports completion through
            // this callback, so it can still be true after this method returns.
            calendarView.refresh(new RefreshCompletion() {
                @Override
                public void didFinish() {
                    isRefreshing = false;
                }
            });
        }

        // If week view is used
        if (calendarWeekView != null) {
            isRefreshing = true;
            // Clear data from view before reloading
            calendarWeekView.clearDate();
            calendarWeekView.refresh();
            // Asks the timeline to refresh its events; as the caches are empty, any month it
            // requests through onMonthChange is fetched again.
            weekView.notifyDatasetChanged();
            // The week refresh is done when these calls return.
            isRefreshing = false;
        }
    }

    /**
     * Inflates with attachToRoot false so attachToWindow can add the layout itself. It then
     * registers this object on both calendar views and the timeline, making it the one source of
     * their events and callbacks.
     */
    private void initView(ViewGroup parent) {
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.calender_viewer, parent, false);


        RelativeLayout todayLayout = mLayout.findViewById(R.id.lib_today_layout);
        todayLayout.setOnClickListener(this);
        calendarView = mLayout.findViewById(R.id.dash_month_cal_view);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnDateClickListener(this);
        calendarView.setEventDataProvider(this);
        // Both calendar views hide and leave undecorated the days of adjacent months, and keep
        // automatic date selection enabled.
        calendarView.setShowDatesOutsideMonth(false);
        calendarView.setDecorateDatesOutsideMonth(false);
        calendarView.setDisableAutoDateSelection(false);

        calendarWeekView = mLayout.findViewById(R.id.dash_week_cal_view);
        calendarWeekView.setOnMonthChangeListener(this);
        calendarWeekView.setOnDateClickListener(this);
        calendarWeekView.setEventDataProvider(this);
        calendarWeekView.setShowDatesOutsideMonth(false);
        calendarWeekView.setDecorateDatesOutsideMonth(false);
        calendarWeekView.setDisableAutoDateSelection(false);

        txtMonYear = mLayout.findViewById(R.id.month_header_mon_year);
        txtWeekMonth = mLayout.findViewById(R.id.lib_week_month_txt);
        txtWeekDay = mLayout.findViewById(R.id.lib_week_text);
        settingsLayout = mLayout.findViewById(R.id.settings_layout);

        weekView = mLayout.findViewById(R.id.weekView);
        weekView.setMonthChangeListener(this);
        // Vertical fling is off; the scroll listener keeps the week strip in step when the user
        // scrolls the timeline.
        weekView.setVerticalFlingEnabled(false);
        weekView.setScrollListener(scrollListener);
        weekView.setOnEventClickListener(new WeekView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF eventRect) {

                // Opens the detail dialog for the CalendarEvent attached to this timeline event in
                // cloneToWeekHashmap.
                showDialog(event.getCalendarEvent()   );
            }
        });


        recyclerView = mLayout.findViewById(R.id.event_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        eventListAdapter = new EventListAdapter(mContext);
        recyclerView.setAdapter(eventListAdapter);
        // Both header labels route to onClick, which toggles between month and week mode.
        txtMonYear.setOnClickListener(this);
        txtWeekMonth.setOnClickListener(this);
        attachToWindow(parent);
    }

    /**
     * Adds the root layout to parent. After 700 ms it shows today's day number and runs the first
     * onMonthChange for the current month; because isFirst is still set, that call keeps today's
     * day, so the list starts on today's events. initView already calls this once, and
     * ViewGroup.addView rejects a child that already has a parent.
     */
    public void attachToWindow(ViewGroup parent) {
        parent.addView(mLayout);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                txtWeekDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
                onMonthChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
            }
        }, 700);
    }

    @Override
    public void onMonthChange(int year, int monthOfYear, int dayOfMonth) {


        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        if (!isFirst) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            isFirst = false;
        }
        if (txtMonYear != null && mContext != null && cal != null) {
            txtMonYear.setText(getMonthLabel(cal));
            // Events for the chosen day are read from the month view, whose provider is this
            // object. onDateClick then applies them to whichever mode is visible.
            List<CalendarEvent> calendarEvents = calendarView.getCurrentDayEvents(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            onDateClick(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), calendarEvents);
        }


        if (callback != null) {
            // The host receives the caller's year and month together with the adjusted calendar.
            callback.onMonthChange(year, monthOfYear, cal);

        }
    }

    //week
    @Override
    public void onWeekMonthChange(int year, int monthOfYear, int dayOfMonth) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        // Day 1 stops a high current day from rolling into the next month, e.g. today being the
        // 31st while the target month has 30 days.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        if (txtMonYear != null && mContext != null) {
            txtMonYear.setText(getMonthLabel(cal));
        }

    }

    /**
     * Formats month name and year in the device default locale and inserts them into the
     * action_month_year string; a NullPointerException, such as from a null context, yields an
     * empty label.
     */
    private String getMonthLabel(Calendar calendar) {
        try {
            SimpleDateFormat month_date = new SimpleDateFormat("MMMM yyyy");

            Date date = calendar.getTime();

            String month_name = month_date.format(date);

            return mContext.getString(R.string.action_month_year, month_name);

        } catch (NullPointerException npe) {

            return "";
        }

    }

    @Override
    public void onDateClick(int year, int month, int day, List<CalendarEvent> events) {


        if (calendarView != null && calendarView.getVisibility() == View.VISIBLE) {


            eventListAdapter.setEventItem(events);


        } else if (calendarWeekView != null && calendarWeekView.getVisibility() == View.VISIBLE) {

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            tyear = year;
            tmonth = month;
            weekView.goToDate(cal, false);


        }
    }

    /**
     * Supplies a month's events on a cache miss, called with the same year and month that form the
     * cache key; a null return is cached and becomes an empty timeline list.
     */
    public interface EventDataProvider {

        ArrayList<CalendarEvent> getEventsForTheMonth(int year, int month);

    }

    public void setEventDataProvider(EventDataProvider eventDataProvider) {
        this.eventDataProvider = eventDataProvider;
    }

    /**
     * Host hooks: month changes come from onMonthChange, picked dates from the date-picker
     * listener.
     */
    public interface CalendarViewerCallback {
        // called when a month changes
        void onMonthChange(int year, int month, Calendar cal);

        // callback for onDateClick
        void onDateClick(int year, int month, int day);

    }

    public void setCalendarViewerCallback(CalendarViewerCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens a system DatePickerDialog preset to the given date; the chosen date reaches the
     * supplied listener.
     */
    private void showDatePicker(Context context, DatePickerDialog.OnDateSetListener onDateSetListener, int year, int monthOfYear, int dayofMonth) {
        DatePickerDialog dpd = new DatePickerDialog(context, onDateSetListener, year, monthOfYear, dayofMonth);
        dpd.show();
    }


    /**
     * Selects the picked date in whichever calendar view is visible, then runs onMonthChange for
     * that month, which after the first call resets the day to 1 before filling the list. The host
     * gets the exact picked day through onDateClick, with the zero-based month DatePickerDialog
     * reports.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Log.e("daa", "year=" + year + "month" + month + "dayOfMonth" + day);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            if (calendarView != null && calendarView.getVisibility() == View.VISIBLE) {


                calendarView.selectDate(calendar);
                onMonthChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

            } else if (calendarWeekView != null && calendarWeekView.getVisibility() == View.VISIBLE) {

                calendarWeekView.selectDate(calendar);
                onMonthChange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

            }

            if (callback != null) {

                callback.onDateClick(year, month, day);
            }

        }
    };

    /**
     * Formats a zero-based month date as yyyy-MM-dd. Calendar is lenient by default, so an
     * out-of-range day rolls over, e.g. day 32 of a 31-day month gives the 1st of the next month.
     */
    private String dateTodb(int year, int month, int day) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return formatter.format(cal.getTime());
    }

    /**
     * Builds the yyyy-MM cache key. The day is forced to 1 so today's day of month cannot push the
     * date past the target month: with today the 31st and a 30-day target month, the lenient
     * calendar would resolve to the next month and give the wrong key.
     */
    private String dateToweekdb(int year, int month) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        return formatter.format(cal.getTime());
    }



    /**
     * Mirrors user scrolling of the timeline onto the week strip. A later first visible day, or
     * none before, moves the strip forward; an earlier one moves it back. Moves not made by the
     * user, and scrolls while the strip is hidden, are ignored.
     */
    private WeekView.ScrollListener scrollListener = new WeekView.ScrollListener() {
        @Override
        public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay, boolean scrolledByUser) {

            if (calendarWeekView != null && calendarWeekView.getVisibility() == View.VISIBLE) {
                if (newFirstVisibleDay != null && scrolledByUser) {
                    if (oldFirstVisibleDay == null || newFirstVisibleDay.after(oldFirstVisibleDay)) {
                        calendarWeekView.moveToNextDate();
                    } else {
                        calendarWeekView.moveToPreviousDate();
                    }

                }

            }

        }
    };

    @Override
    public void onClick(View view) {
        if (R.id.lib_today_layout == view.getId()) {

            // Week mode is detected by either the week strip or the timeline being visible, month
            // mode by the grid or the list.
            if (calendarWeekView.getVisibility() == View.VISIBLE || weekView.getVisibility() == View.VISIBLE) {

                final Calendar calendar = Calendar.getInstance();
                calendarWeekView.selectDate(calendar);
                // The timeline jump runs one second after the strip selection; both use the same
                // captured instant for today.
                weekView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        weekView.goToDate(calendar, false);

                    }
                }, 1000);

            } else if (calendarView.getVisibility() == View.VISIBLE || recyclerView.getVisibility() == View.VISIBLE) {

                Calendar calendar = Calendar.getInstance();
                calendarView.selectDate(calendar);
                List<CalendarEvent> calendarEvents = calendarView.getCurrentDayEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                eventListAdapter.setEventItem(calendarEvents);

            }


        } else if (R.id.lib_week_month_txt == view.getId() || R.id.month_header_mon_year == view.getId()) {


            // The label names the mode a tap switches to, so "WEEK" means month mode is showing
            // now.
            if ("WEEK".equalsIgnoreCase(txtWeekMonth.getText().toString().trim())) {

                // The visibility check stops a repeated tap from running the switch again.
                if (calendarWeekView != null && calendarWeekView.getVisibility() == View.GONE) {
                    txtWeekMonth.setText("MONTH");
                    changeCardOftxtMonYear(false);
                    // Both headers stay unclickable until the delayed task re-enables them, so a
                    // tap cannot start the reverse switch partway through.
                    txtWeekMonth.setClickable(false);
                    txtMonYear.setClickable(false);
                    calendarWeekView.setVisibility(View.VISIBLE);
                    calendarView.setVisibility(View.GONE);

                    weekView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    // The day selected in the month grid becomes the timeline's target date.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, calendarView.getCurrentYear());
                    calendar.set(Calendar.MONTH, calendarView.getCurrentMonth());
                    calendar.set(Calendar.DAY_OF_MONTH, calendarView.getCurrentDay());
                    // The scroll listener is detached while the timeline jumps, so this move is
                    // not mirrored back onto the week strip. It is restored 450 ms later along
                    // with the header clicks.
                    weekView.setScrollListener(null);
                    weekView.goToDate(calendar, false);
                    weekView.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            tyear = calendar.get(Calendar.YEAR);
                            tmonth = calendar.get(Calendar.MONTH);
                            calendarWeekView.selectDate(calendar);
                            txtWeekMonth.setClickable(true);
                            txtMonYear.setClickable(true);
                            weekView.setScrollListener(scrollListener);
                        }
                    }, 450);

                }

            } else if ("MONTH".equalsIgnoreCase(txtWeekMonth.getText().toString().trim())) {

                // The switch back to month mode is synchronous: it takes the week strip's selected
                // day, selects it in the grid and lists its events.
                if (calendarView != null && calendarView.getVisibility() == View.GONE) {
                    txtWeekMonth.setText("WEEK");
                    txtWeekMonth.setClickable(false);
                    txtMonYear.setClickable(false);
                    calendarView.setVisibility(View.VISIBLE);
                    calendarWeekView.setVisibility(View.GONE);

                    weekView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    final Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, calendarWeekView.getCurrentYear());
                    calendar.set(Calendar.MONTH, calendarWeekView.getCurrentMonth());
                    calendar.set(Calendar.DAY_OF_MONTH, calendarWeekView.getCurrentDay());
                    calendarView.selectDate(calendar);
                    List<CalendarEvent> calendarEvents = calendarView.getCurrentDayEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // Visibility was swapped above, so onDateClick takes the month branch and
                    // fills the list instead of moving the timeline.
                    onDateClick(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendarEvents);
                    txtMonYear.setText(getMonthLabel(calendar));
                    txtWeekMonth.setClickable(true);
                    txtMonYear.setClickable(true);
                    changeCardOftxtMonYear(true);
                }

            }
        }
    }

    /**
     * true puts a down caret on the month header (month mode), false an up caret (week mode).
     */
    private void changeCardOftxtMonYear(boolean valuetoChange) {


        txtMonYear.setCompoundDrawablesWithIntrinsicBounds(0, 0, valuetoChange ? R.drawable.gray_caret_down : R.drawable.gray_caret_up, 0);
    }

    /**
     * Backs the month-mode list with the selected day's events. Each row shows a color bar, a time
     * summary, the group name and the title, and opens the detail dialog on tap.
     */
    public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {

        private List<CalendarEvent> eventList;
        private Context context;

        public EventListAdapter(Context context) {

            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // eventList is non-null here, since getItemCount returns 0 while it is null.
            holder.event = eventList.get(position);
            holder.view.setBackgroundColor(holder.event.getColor());
            if (holder.event.isAllday() || holder.event.isTallday()) {
                holder.txtStart.setText("All Day");
                holder.txtEnd.setVisibility(View.GONE);
            } else {
                // Same-day events show start and end times, e.g. 9:00 AM and 5:30 PM. The first
                // day of a multi-day event shows "Starts" and its start time, the last day "Ends"
                // and its end time, and a middle day gets two empty strings.
                Pair<String, String> time12FormatStart = get12FormatStart(holder.event.getEventStart(), holder.event.getEventEnd(), holder.event.getKeyDate());
                holder.txtStart.setText(time12FormatStart.first);

                holder.txtEnd.setText(time12FormatStart.second);

                // Marker rows color the second text gray, including a middle day's empty marker,
                // since every string starts with the empty string; plain time ranges use gray2.
                if ("Starts".startsWith(time12FormatStart.first) || "Ends".startsWith(time12FormatStart.first))
                    holder.txtEnd.setTextColor(getColor(context, R.color.gray));
                else
                    holder.txtEnd.setTextColor(getColor(context, R.color.gray2));
                holder.txtEnd.setVisibility(View.VISIBLE);
            }
            holder.txtTittle.setText(getText(holder.event.getEventGroupName()));
            holder.txtDesc.setText(getText(holder.event.getEventTitle()));

        }

        @Override
        public int getItemCount() {
            if (eventList == null) {
                return 0;
            }

            return eventList.size();
        }

        /**
         * Keeps the given list and redraws all rows; the notify goes through the outer field,
         * which holds the adapter made in initView.
         */
        public void setEventItem(List<CalendarEvent> eventList) {
            this.eventList = eventList;
            eventListAdapter.notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private View view;
            private CalendarEvent event;
            private TextView txtStart;
            private TextView txtEnd;
            private TextView txtTittle;
            private TextView txtDesc;

            public ViewHolder(View itemView) {
                super(itemView);
                view = itemView.findViewById(R.id.event_color_view);
                txtStart = itemView.findViewById(R.id.event_start_txt);
                txtEnd = itemView.findViewById(R.id.event_end_txt);
                txtTittle = itemView.findViewById(R.id.event_tittle_txt);
                txtDesc = itemView.findViewById(R.id.event_desc_txt);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Opens details for the event bound in onBindViewHolder; the holder's event field
                // is what links a row to its data.
                showDialog(event);
            }
        }

    }

    /**
     * Guava predicate matching events whose start falls on the given year, zero-based month and
     * day.
     */
    private class TypesPredicate implements Predicate<CalendarEvent> {
        int year;
        int month;
        int day;

        public TypesPredicate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public boolean apply(CalendarEvent input) {
            int isYear;
            int isMonth;
            int isDay;

            // An empty or unparseable start parses as now, so such events match only when the
            // predicate is built for today.
            Calendar calendar = getStringtoCalendar(input.getEventStart());
            isYear = calendar.get(Calendar.YEAR);
            isMonth = calendar.get(Calendar.MONTH);
            isDay = calendar.get(Calendar.DAY_OF_MONTH);

            return (year == isYear && month == isMonth && day == isDay);
        }


        private Calendar getStringtoCalendar(String startdate) {
            Calendar dayCalendar = Calendar.getInstance();

            if (TextUtils.isEmpty(startdate)) return dayCalendar;


            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date date = dateFormat.parse(startdate);
                dayCalendar.setTime(date);
            } catch (ParseException e) {
            }

            return dayCalendar;
        }
    }

    /**
     * Builds a full-screen detail dialog for one event, tinted with the event color, with a title,
     * a date or time summary and notes loaded asynchronously.
     */
    private void showDialog(final CalendarEvent calendarEvent) {


        // custom dialog
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Status bar coloring needs API 21; the bar gets a darker shade of the event color from
        // returnDarkerColor.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.getWindow().setStatusBarColor(returnDarkerColor(calendarEvent.getColor()));
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.details_layout, null);
        RelativeLayout eventColorView = view.findViewById(R.id.detail_evt_col_view);
        TextView txtTittle = view.findViewById(R.id.detail_event_tit_txt);
        final TextView txtDetail = view.findViewById(R.id.detail_event_details_txt);
        final TextView txtAllDay = view.findViewById(R.id.detail_event_allday_txt);
        final TextView txtStart = view.findViewById(R.id.detail_event_start_txt);
        final TextView txtEnd = view.findViewById(R.id.detail_event_end_txt);
        ImageView imgClose = view.findViewById(R.id.detail_btn_close);

        String title = TextUtils.isEmpty(calendarEvent.getEventGroupName()) ? "" : getText(calendarEvent.getEventGroupName()) + (TextUtils.isEmpty(calendarEvent.getEventTitle()) ? "" : " - ");

        txtTittle.setText(title + getText(calendarEvent.getEventTitle()));
        // Only isAllday leads here; isTallday events take the timed branch and just gain the All
        // Day label. The start date alone is the default, and any multi-day span replaces it with
        // Starts and Ends dates, because the three branches below together cover every case where
        // startandend is nonzero.
        if (calendarEvent.isAllday()) {
            txtStart.setText(getDetailsDateOld(calendarEvent.getEventStart()));
            txtEnd.setVisibility(View.GONE);
            txtAllDay.setText("All Day");
            Calendar startCalendar = getDateFromString(calendarEvent.getEventStart());
            Calendar endCalendar = getDateFromString(calendarEvent.getEventEnd());
            Calendar dayCalendar = getDateFromString(calendarEvent.getKeyDate() + " 00:00:00");
            // getDateFromString truncates to midnight, so these comparisons are by calendar day
            // only.
            int startandend = startCalendar.compareTo(endCalendar);
            int startandclick = startCalendar.compareTo(dayCalendar);
            int endandclick = endCalendar.compareTo(dayCalendar);

            if ((endandclick != 0 && startandend != 0) && startandclick != 0) {
                txtStart.setText("Starts " + getDetailsDateOld(calendarEvent.getEventStart()));
                txtEnd.setText("Ends " + getDetailsDateOld(calendarEvent.getEventEnd()));
                txtEnd.setVisibility(View.VISIBLE);
            } else if (startandclick == 0 && startandend != 0) {
                txtStart.setText("Starts " + getDetailsDateOld(calendarEvent.getEventStart()));
                txtEnd.setText("Ends " + getDetailsDateOld(calendarEvent.getEventEnd()));
                txtEnd.setVisibility(View.VISIBLE);
            } else if (endandclick == 0 && startandend != 0) {
                txtStart.setText("Starts " + getDetailsDateOld(calendarEvent.getEventStart()));
                txtEnd.setText("Ends " + getDetailsDateOld(calendarEvent.getEventEnd()));
                txtEnd.setVisibility(View.VISIBLE);
            }
        } else {
            Calendar startCalendar = getDateFromString(calendarEvent.getEventStart());
            Calendar endCalendar = getDateFromString(calendarEvent.getEventEnd());
            Calendar dayCalendar = getDateFromString(calendarEvent.getKeyDate() + " 00:00:00");
            int startandend = startCalendar.compareTo(endCalendar);
            int startandclick = startCalendar.compareTo(dayCalendar);
            int endandclick = endCalendar.compareTo(dayCalendar);

            // Same-day timed events show the date and a time range such as 9:00 - 11:30 AM.
            if (startandend == 0) {
                txtStart.setText(getDetailsDateOld(calendarEvent.getEventStart()));
                txtEnd.setText(getStartEndDate(calendarEvent.getEventStart(), calendarEvent.getEventEnd()));
            } else if (startandclick == 0 && startandend != 0) {

                txtStart.setText("Starts " + getDetailsDate(calendarEvent.getEventStart()));
                txtEnd.setText("Ends " + getDetailsDate(calendarEvent.getEventEnd()));
                if (calendarEvent.isTallday()) {
                    txtAllDay.setText("All Day");
                }
            } else if (endandclick == 0 && startandend != 0) {
                txtStart.setText("Starts " + getDetailsDate(calendarEvent.getEventStart()));
                txtEnd.setText("Ends " + getDetailsDate(calendarEvent.getEventEnd()));
                if (calendarEvent.isTallday()) {
                    txtAllDay.setText("All Day");
                }
            } else if ((endandclick != 0 && startandend != 0) && startandclick != 0) {
                txtStart.setText("Starts " + getDetailsDate(calendarEvent.getEventStart()));
                txtEnd.setText("Ends " + getDetailsDate(calendarEvent.getEventEnd()));
                if (calendarEvent.isTallday()) {
                    txtAllDay.setText("All Day");
                }
            }
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        eventColorView.setBackgroundColor(calendarEvent.getColor());

        // The dialog is shown once the event notes have been loaded
        dialog.setContentView(view);
        // The content view is set before the request, and show runs inside the notes callback, so
        // if getEventNotes never completes the dialog never appears.
        new EventDetailModel(calendarEvent,mContext).getEventNotes(new RequestCompletion() {
            @Override
            public void didFinish(String responseMessage) {
                txtDetail.setText(responseMessage);
            dialog.show();
            }
        });
    }

    /**
     * Resolves a color resource with the theme-aware overload on API 23 and up, and the older one
     * below.
     */
    public int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(id, context.getTheme());
        } else {
            return context.getResources().getColor(id);
        }
    }


    /**
     * Classifies an event against the day it is listed on, by whole calendar days. Same-day start
     * and end give both times in h:mm a; starting on the listed day gives Starts and the start
     * time; ending on it gives Ends and the end time. Anything else, or an empty start, gives two
     * empty strings. Example: 22:00 on day 5 to 02:00 on day 6 gives Starts and 10:00 PM when
     * listed on day 5, and Ends and 2:00 AM on day 6.
     */
    private Pair<String, String> get12FormatStart(String format24start, String format24end, String clickeddate) {
        if (TextUtils.isEmpty(format24start)) return new Pair("", "");

        Calendar startCalendar = getDateFromString(format24start);
        Calendar endCalendar = getDateFromString(format24end);
        Calendar dayCalendar = getDateFromString(clickeddate + " 00:00:00");
        int startandend = startCalendar.compareTo(endCalendar);
        int startandclick = startCalendar.compareTo(dayCalendar);
        int endandclick = endCalendar.compareTo(dayCalendar);
        if (startandend == 0) {
            return new Pair(get12Format(format24start, ""), get12Format(format24end, ""));
        } else if (startandclick == 0 && startandend != 0) {

            return new Pair("Starts", get12Format(format24start, ""));
        } else if (endandclick == 0 && startandend != 0) {
            return new Pair("Ends", get12Format(format24end, ""));
        }
        return new Pair("", "");
    }

    /**
     * Single-string form of the same classification: a same-day event gives a range from
     * getStartEndDate, a first day "Starts h:mm a", a last day "Ends h:mm a", and anything else an
     * empty string.
     */
    private String getStartEndDateNew(String format24start, String format24end, String clickeddate) {
        if (TextUtils.isEmpty(format24start)) return "";

        Calendar startCalendar = getDateFromString(format24start);
        Calendar endCalendar = getDateFromString(format24end);
        Calendar dayCalendar = getDateFromString(clickeddate + " 00:00:00");
        int startandend = startCalendar.compareTo(endCalendar);
        int startandclick = startCalendar.compareTo(dayCalendar);
        int endandclick = endCalendar.compareTo(dayCalendar);
        if (startandend == 0) {
            return getStartEndDate(format24start, format24end);
        } else if (startandclick == 0 && startandend != 0) {
            return "Starts " + get12Format(format24start, "");
        } else if (endandclick == 0 && startandend != 0) {
            return "Ends " + get12Format(format24end, "");
        }
        return "";
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss timestamp, with hour and minute zeroed when allday is set; on a
     * parse failure the current instant is returned.
     */
    private Calendar getCalendarFromString(String startdate, boolean allday) {
        Calendar dayCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = dateFormat.parse(startdate);
            dayCalendar.setTime(date);
            if (allday) {
                dayCalendar.set(Calendar.HOUR_OF_DAY, 00);
                dayCalendar.set(Calendar.MINUTE, 00);
            }
        } catch (ParseException e) {
        }
        return dayCalendar;
    }

    /**
     * Parses a full timestamp, then formats and reparses only its date, so the result is midnight
     * with zero seconds and milliseconds; 14:35:10 becomes 00:00:00.000 of that day. If the first
     * parse fails, the current instant is returned with its time kept, which will rarely compare
     * equal to another value.
     */
    private Calendar getDateFromString(String startdate) {
        Calendar dayCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat onlydateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = dateFormat.parse(startdate);
            dayCalendar.setTime(date);

            dayCalendar.setTime(onlydateFormat.parse(onlydateFormat.format(dayCalendar.getTime())));
        } catch (ParseException e) {

        }
        return dayCalendar;
    }

    /**
     * Formats a timestamp as h:mm a after shifting it by diffdays read as a number of minutes,
     * where an empty or non-numeric offset counts as 0. Example: 13:05:00 with offset 30 gives
     * 1:35 PM; empty or unparseable input gives an empty string.
     */
    private String get12Format(String dateformat, String diffdays) {
        Calendar dayCalendar = Calendar.getInstance();

        if (TextUtils.isEmpty(dateformat)) return "";


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat _12format = new SimpleDateFormat("h:mm a", Locale.US);
        try {
            Date date = dateFormat.parse(dateformat);
            dayCalendar.setTime(date);
            dayCalendar.add(Calendar.MINUTE, getStringToInteger(diffdays));
            return _12format.format(dayCalendar.getTime());
        } catch (ParseException e) {
        }

        return "";
    }

    /**
     * Renders a timestamp as weekday, month, day, year and 12-hour time in US English, or an empty
     * string for empty or unparseable input.
     */
    private String getDetailsDate(String date) {

        if (TextUtils.isEmpty(date)) return "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat _12format = new SimpleDateFormat("EEE, MMM d, yyyy h:mm a", Locale.US);
        try {
            Date date1 = dateFormat.parse(date);
            return _12format.format(date1);
        } catch (ParseException e) {

        }

        return "";
    }

    /**
     * Date-only variant; the pattern ends with a space, so the output does too.
     */
    private String getDetailsDateOld(String date) {

        if (TextUtils.isEmpty(date)) return "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat _12format = new SimpleDateFormat("EEE, MMM d, yyyy ", Locale.US);

        try {
            Date date1 = dateFormat.parse(date);
            return _12format.format(date1);
        } catch (ParseException e) {

        }

        return "";
    }

    /**
     * Builds a start-end range and drops the AM/PM marker from the start when both times share it:
     * 9:00 to 11:30 in the morning gives "9:00 - 11:30 AM", while 11:00 to 13:00 gives "11:00 AM -
     * 1:00 PM". An empty start or a parse failure leaves both parts empty, giving just " - ".
     */
    private String getStartEndDate(String startdate, String enddate) {
        String startTime = "";
        String endTime = "";
        Calendar startcal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        if (!TextUtils.isEmpty(startdate)) {
            SimpleDateFormat startteimdformat = new SimpleDateFormat("h:mm", Locale.US);
            SimpleDateFormat endtimeformat = new SimpleDateFormat("h:mm a", Locale.US);
            try {
                Date date = dateFormat.parse(startdate);
                startcal.setTime(date);
                Date date1 = dateFormat.parse(enddate);
                endCal.setTime(date1);

                if ((startcal.get(Calendar.AM_PM) == endCal.get(Calendar.AM_PM))) {
                    startTime = startteimdformat.format(date);
                    endTime = endtimeformat.format(endCal.getTime());
                } else {
                    startTime = endtimeformat.format(date);
                    endTime = endtimeformat.format(endCal.getTime());
                }

            } catch (ParseException e) {

            }
        }
        return startTime + " - " + endTime;
    }


    /**
     * Parses an integer, e.g. "-15" to -15, and maps empty or non-numeric text to 0.
     */
    private int getStringToInteger(String string) {
        if (TextUtils.isEmpty(string)) return 0;
        try {
            return Integer.valueOf(string);
        } catch (NumberFormatException nfe) {

            return 0;
        }
    }

    /**
     * Turns null or empty text into an empty string so it can be concatenated and displayed.
     */
    public static String getText(String strings) {
        if (TextUtils.isEmpty(strings)) return "";
        return strings;
    }

    @Override
    public List<? extends Event> getEventsForTheDay(int year, int month, int day) {

        return null;
    }

    /**
     * Scales red, green and blue by 0.8 with truncation and keeps alpha. Example: 0xFF3366CC
     * becomes 0xFF2851A3, as 51 goes to 40, 102 to 81 and 204 to 163.
     */
    public int returnDarkerColor(int color) {
        float scaleFactor = 0.8f;
        int alpha = (color >> 24) & 0xFF;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color >> 0) & 0xFF;
        red = (int) (red * scaleFactor);
        green = (int) (green * scaleFactor);
        blue = (int) (blue * scaleFactor);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

}
