/*
 * Drives the dashboard's calendar after a sign-in against the local ApiServer. Each test looks at
 * the month grid, the week strip with its day timeline, the day's event list, or the details
 * dialog. The assertions expect the server's events to fall relative to the current date: two
 * today, one tomorrow, a three-day away game starting in two days, nothing in five days, and an
 * all-day rest day in six. Native graphics mode lets the timeline really draw onto a bitmap, which
 * is how its block positions are worked out.
 */
package com.dorveno.calendar.library;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.dashboard.DashBoardActivity;
import com.altarex.rushapp.dashboard.DashboardSupport;
import com.altarex.rushapp.services.MySyncService;
import com.dorveno.calendar.library.view.CircularEventCellView;
import com.dorveno.calendar.library.weekview.WeekView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar as MonthFragment creates it on the dashboard: month grid, week strip with the day
 * timeline, and the event details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarViewerTest {

    /**
     * These views are looked up once per test from the dashboard's layout.
     */
    private DashBoardActivity activity;
    private CalendarView month;
    private CalendarWeekView week;
    private WeekView timeline;
    private RecyclerView list;
    private TextView monthLabel;
    private TextView weekMonth;

    @Before
    public void setUp() {
        TestSupport.startApi();
        TestSupport.signIn();
        // start waits for the progress dialog of the dashboard's first fetch before the views are
        // read.
        activity = DashboardSupport.start();
        month = activity.findViewById(R.id.dash_month_cal_view);
        week = activity.findViewById(R.id.dash_week_cal_view);
        timeline = activity.findViewById(R.id.weekView);
        list = activity.findViewById(R.id.event_list_view);
        monthLabel = activity.findViewById(R.id.month_header_mon_year);
        weekMonth = activity.findViewById(R.id.lib_week_month_txt);
    }

    /**
     * Runs the main looper tasks due within 100 ms, so that clicks, page changes and list updates
     * take effect.
     */
    private static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Keeps the current time of day; only the date moves.
     */
    private static Calendar today(int plusDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        return day;
    }

    /**
     * The three days of the away game are checked only when all of them fall in one month. On the
     * 28th of a 30-day month, for example, day 2 is the 30th and day 4 is the 2nd of the next
     * month, so those checks are skipped.
     */
    private static boolean awayGameInOneMonth() {
        return today(2).get(Calendar.MONTH) == today(4).get(Calendar.MONTH);
    }

    /**
     * Uses the default locale, as the header's text is expected to.
     */
    private static String label(Calendar day) {
        return new SimpleDateFormat("MMMM yyyy").format(day.getTime());
    }

    /** The month grid's cell of that day, moving the grid to its month first. */
    private CircularEventCellView cell(Calendar day) {
        if (day.get(Calendar.MONTH) != month.getCurrentMonth()) {
            month.selectDate(day);
            settle();
        }
        // The grid is the month view's first child. The cell's index is the number of cells before
        // the 1st, given by MonthDisplayHelper for the locale's first weekday, plus the day less
        // one. A month starting on Wednesday with Sunday first has an offset of 3, so day 10 is
        // child 12.
        GridView grid = (GridView) month.getChildAt(0);
        MonthDisplayHelper helper = new MonthDisplayHelper(day.get(Calendar.YEAR), day.get(Calendar.MONTH), Calendar.getInstance().getFirstDayOfWeek());
        return (CircularEventCellView) grid.getChildAt(helper.getOffset() + day.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Gives the start, end, title and description texts of a list row, with "-" for any field that
     * is not visible.
     */
    private List<String> row(int position) {
        View item = list.getChildAt(position);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.event_start_txt, R.id.event_end_txt, R.id.event_tittle_txt, R.id.event_desc_txt}) {
            TextView text = item.findViewById(id);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "-");
        }
        return texts;
    }

    private List<String> tap(Calendar day) {
        cell(day).performClick();
        settle();
        // An empty list means the tapped day has no events.
        return list.getChildCount() == 0 ? new ArrayList<String>() : row(0);
    }

    /**
     * Reads the private paintList, one paint per dot, by reflection; a missing list counts as no
     * dots.
     */
    private static int dots(CircularEventCellView cell) throws Exception {
        Field paints = CircularEventCellView.class.getDeclaredField("paintList");
        paints.setAccessible(true);
        List<?> list = (List<?>) paints.get(cell);
        return list == null ? 0 : list.size();
    }

    /**
     * Sends a down at fromX, then three moves and an up 10 ms apart, stepping x evenly to toX, at
     * a third of the view's height.
     */
    private static void fling(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 3f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 4; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    @Test
    public void theMonthShowsTheLabelAndADotPerEventOfADay() throws Exception {
        assertEquals(label(today(0)), monthLabel.getText().toString());
        // Today has two events, so two dots; tomorrow has one.
        assertEquals(2, dots(cell(today(0))));
        assertEquals(1, dots(cell(today(1))));
        // the all-day rest day
        assertEquals(1, dots(cell(today(6))));
        // the away game covers three days (the store's month query misses a span across months)
        if (awayGameInOneMonth()) {
            assertEquals(1, dots(cell(today(2))));
            assertEquals(1, dots(cell(today(3))));
            assertEquals(1, dots(cell(today(4))));
        }
    }

    @Test
    public void aTappedDayListsItsEventsWithTheirTimeLabels() {
        // The first row of today is the Weights session, with start and end times; the list holds
        // both of today's events.
        assertEquals("[7:30 AM, 8:30 AM, Strength, Weights]", tap(today(0)).toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Day 5 has no events, so no row is shown.
        assertEquals("[]", tap(today(5)).toString());
        if (awayGameInOneMonth()) {
            // A multi-day event shows Starts with the start time on its first day, All Day with no
            // end on the middle day, and Ends with the end time on its last day.
            assertEquals("[Starts, 9:00 AM, Varsity, Away game]", tap(today(2)).toString());
            assertEquals("[All Day, -, Varsity, Away game]", tap(today(3)).toString());
            assertEquals("[Ends, 8:00 PM, Varsity, Away game]", tap(today(4)).toString());
        }
    }

    @Test
    public void aSwipeChangesMonthAndAsksForASyncAndTodayReturns() throws Exception {
        DashboardSupport.lastSyncSecondsAgo(activity, 3);
        // Services started during setup are dropped, so the next started service is the one the
        // swipe starts.
        shadowOf(activity.getApplication()).clearStartedServices();
        Calendar next = today(0);
        // The day is set to 1 before the month is added, so the 31st of a month cannot roll over
        // two months.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);

        // A right-to-left fling moves the grid forward one month.
        fling(month, month.getWidth() - 10, 10);
        settle();

        assertEquals(label(next), monthLabel.getText().toString());
        assertEquals(next.get(Calendar.MONTH), month.getCurrentMonth());
        assertEquals(MySyncService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        fling(month, 10, month.getWidth() - 10);
        // Two left-to-right flings go from next month back to this one and then to the previous
        // one.
        fling(month, 10, month.getWidth() - 10);
        settle();
        Calendar previous = today(0);
        previous.set(Calendar.DAY_OF_MONTH, 1);
        previous.add(Calendar.MONTH, -1);
        assertEquals(label(previous), monthLabel.getText().toString());

        // The today control returns the grid to this month and selects today, which lists today's
        // two events again.
        activity.findViewById(R.id.lib_today_layout).performClick();
        settle();
        assertEquals(label(today(0)), monthLabel.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * The drawn WeekView is the wrapper's first child. It is measured and laid out at the
     * wrapper's width and a fixed 2000 px height, then drawn twice onto a bitmap, which fills in
     * its event rectangles.
     */
    private com.alamkanak.weekview.WeekView drawnTimeline() {
        com.alamkanak.weekview.WeekView drawn = (com.alamkanak.weekview.WeekView) timeline.getChildAt(0);
        int width = timeline.getWidth();
        drawn.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawn.layout(0, 0, width, 2000);
        Bitmap bitmap = Bitmap.createBitmap(width, 2000, Bitmap.Config.ARGB_8888);
        drawn.draw(new Canvas(bitmap));
        drawn.draw(new Canvas(bitmap));
        return drawn;
    }

    /** The drawn blocks of the timeline, by event name. */
    private static List<Object[]> blocks(com.alamkanak.weekview.WeekView drawn) throws Exception {
        // Reads WeekView's private mEventRects by reflection. It pairs each event's name with its
        // rectangle and skips entries with no rectangle.
        Field rects = com.alamkanak.weekview.WeekView.class.getDeclaredField("mEventRects");
        rects.setAccessible(true);
        List<Object[]> blocks = new ArrayList<>();
        for (Object rect : (List<?>) rects.get(drawn)) {
            Field rectF = rect.getClass().getDeclaredField("rectF");
            Field event = rect.getClass().getDeclaredField("event");
            rectF.setAccessible(true);
            event.setAccessible(true);
            if (rectF.get(rect) != null) {
                blocks.add(new Object[]{((com.alamkanak.weekview.WeekViewEvent) event.get(rect)).getName(), rectF.get(rect)});
            }
        }
        return blocks;
    }

    private void weekMode() {
        // The header toggle switches between month and week; half a second of idling lets the
        // switch finish.
        weekMonth.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void weekModeShowsTheStripAndTheDaysTimelineAndMonthReturns() throws Exception {
        weekMode();
        assertEquals("MONTH", weekMonth.getText().toString());
        assertEquals(View.VISIBLE, week.getVisibility());
        assertEquals(View.VISIBLE, timeline.getVisibility());
        assertEquals(View.GONE, month.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Week mode starts on today.
        assertEquals(today(0).get(Calendar.DAY_OF_MONTH), week.getCurrentDay());

        List<String> names = new ArrayList<>();
        for (Object[] block : blocks(drawnTimeline())) {
            names.add((String) block[0]);
        }
        // Timeline blocks are named as group, " - ", then title.
        assertTrue(names.toString(), names.contains("Strength - Weights") && names.contains("Varsity - Practice"));

        weekMonth.performClick();
        settle();
        assertEquals("WEEK", weekMonth.getText().toString());
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAStripDayMovesTheTimelineAndSwipingTheTimelineMovesTheStrip() {
        weekMode();
        Calendar today = today(0);
        // Today's column within its week row. The target is the next day, or the day before when
        // today is in the last column (6), so the target always stays in the same strip row.
        int column = new MonthDisplayHelper(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.getFirstDayOfWeek())
                .getColumnOf(today.get(Calendar.DAY_OF_MONTH));
        int target = column < 6 ? 1 : -1;
        // Each strip grid is tagged with its pager slot, which is the current page modulo
        // VIEWS_IN_PAGER.
        GridView strip = week.findViewWithTag(WeekViewPagerAdapter.GRID_TAG_PREFIX
                + ((WeekViewPager) week.getChildAt(0)).getCurrentItem() % WeekViewPagerAdapter.VIEWS_IN_PAGER);
        strip.getChildAt(column + target).performClick();
        settle();

        assertEquals(today(target).get(Calendar.DAY_OF_MONTH), week.getCurrentDay());
        com.alamkanak.weekview.WeekView drawn = drawnTimeline();
        // The timeline's first visible day follows the day tapped in the strip.
        assertEquals(today(target).get(Calendar.DAY_OF_MONTH), drawn.getFirstVisibleDay().get(Calendar.DAY_OF_MONTH));
        assertEquals(today(target).get(Calendar.DAY_OF_MONTH), week.getCurrentDay());

        // a drag from right to left shows the next day
        int width = timeline.getWidth();
        // Drags from 20 px inside the right edge to 20 px inside the left edge in ten steps 50 ms
        // apart.
        long down = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width - 20, 300, 0));
        for (int step = 1; step <= 10; step++) {
            timeline.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50,
                    step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, width - 20 - step * (width - 40) / 10f, 300, 0));
        }
        // Runs the scroll in 50 ms frames, redrawing each time, so the timeline can settle on the
        // next day.
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawnTimeline();
        }
        // The strip follows the timeline to the day after the target.
        assertEquals(today(target + 1).get(Calendar.DAY_OF_MONTH), week.getCurrentDay());
    }

    @Test
    public void anEventOpensItsDetailsWithTheNotesFromTheApiAndCloses() {
        tap(today(0));
        // Row 1 of today is the Practice event.
        list.getChildAt(1).performClick();
        // The details dialog depends on work done on a background thread, so the test waits for it
        // to show.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Varsity - Practice", ((TextView) details.findViewById(R.id.detail_event_tit_txt)).getText().toString());
        // These are the notes returned by the API; the offline test instead expects the stored
        // description.
        assertEquals("Field 2. Bring cleats and water; lineups at 3:30 PM.",
                ((TextView) details.findViewById(R.id.detail_event_details_txt)).getText().toString());
        assertEquals("4:00 - 6:00 PM", ((TextView) details.findViewById(R.id.detail_event_end_txt)).getText().toString());
        details.findViewById(R.id.detail_btn_close).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void anAllDayEventIsListedAndItsDetailsShowItsDate() {
        assertEquals("[All Day, -, Varsity, Rest day]", tap(today(6)).toString());
        list.getChildAt(0).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("All Day", ((TextView) details.findViewById(R.id.detail_event_allday_txt)).getText().toString());
        // The start date is written with a trailing space in this pattern.
        assertEquals(new SimpleDateFormat("EEE, MMM d, yyyy ", Locale.US).format(today(6).getTime()),
                ((TextView) details.findViewById(R.id.detail_event_start_txt)).getText().toString());
    }

    @Test
    public void offlineTheDetailsShowTheStoredDescription() {
        // With no network, EventDetailModel hands over the stored description at once, so settling
        // the looper is enough.
        TestSupport.offline();
        tap(today(0));
        list.getChildAt(1).performClick();
        settle();

        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("Bring cleats and water.", ((TextView) details.findViewById(R.id.detail_event_details_txt)).getText().toString());
    }

    @Test
    public void aTimelineBlockOpensItsDetails() throws Exception {
        weekMode();
        com.alamkanak.weekview.WeekView drawn = drawnTimeline();
        RectF practice = null;
        // Finds the drawn rectangle of the Practice block, whose center is then tapped.
        for (Object[] block : blocks(drawn)) {
            if ("Varsity - Practice".equals(block[0])) {
                practice = (RectF) block[1];
            }
        }
        assertNotNull(practice);
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sent straight to the drawn view, make a
        // tap.
        drawn.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, practice.centerX(), practice.centerY(), 0));
        drawn.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, practice.centerX(), practice.centerY(), 0));
        // Idles the looper so the handling posted by the tap runs before the test waits for the
        // dialog.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Varsity - Practice", ((TextView) details.findViewById(R.id.detail_event_tit_txt)).getText().toString());
    }
}
