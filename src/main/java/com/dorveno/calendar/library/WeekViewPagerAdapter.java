/*
 * Supplies a ViewPager with four reusable pages, each a GridView of seven consecutive dates served
 * by its own WeekGridAdapter, and keeps those pages as a ring of weeks: from a chosen position,
 * the next two positions (modulo four) hold the following weeks and the remaining one holds the
 * week before. The constructor seeds the ring around a start date, and refreshDateAdapters
 * rebuilds it around a selected date. Settings and listeners held here reach the grid adapters
 * either by being pushed to all four at once or by being applied when a page's view is created.
 * Event lookups go through getEventsForTheDay, which fetches a whole month from the
 * MonthEventFetcher and caches per-day lists keyed by yyyy-MM-dd strings.
 */
package com.dorveno.calendar.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorveno.calendar.library.entity.CalendarEvent;
import com.dorveno.calendar.library.entity.SelectedDateItem;
import com.dorveno.calendar.library.view.ICellViewDrawer;
import com.dorveno.calendar.library.view.IDateCellViewDrawer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeekViewPagerAdapter extends PagerAdapter {

	/**
	 * Total number of views in the pager. It is 4 as views cycle between 4 week views for display.
	 * getCount will return 4 always irrespective of how many weeks are available to scroll.
	 */
	public static final int VIEWS_IN_PAGER = 4;

	/**
	 * The adapters used for the views in the pager. They are reused in a cycle, one per page position.
	 */
	private List<WeekGridAdapter> dateAdapters;

	/**
	 * Context for the views
	 */
	public Context context;

	/**
	 * The listener for click on views
	 */
	private WeekGridAdapter.OnDateCellItemClickListener onDateCellItemClickListener;

	/**
	 * Handed to a grid adapter only in instantiateItem, so a new drawer reaches only pages created
	 * after it is set.
	 */
	private IDateCellViewDrawer cellViewDrawer;

	/**
	 * Both spacings are applied only in instantiateItem, so setSpacing affects pages created
	 * afterwards, not grids already shown.
	 */
	private int gridViewVerticalSpacing;

	private int gridViewHorizontalSpacing;

	private boolean showDatesOutsideMonth;

	private boolean decorateDatesOutsideMonth;

	private int startDayOfTheWeek;

	/**
	 * Asked for a whole month of events by getEventsForTheDay on a cache miss, and handed to each
	 * grid adapter in instantiateItem.
	 */
	private WeekGridAdapter.MonthEventFetcher monthEventFetcher;

	/**
	 * Read by getItemPosition to choose between recreating every page and keeping the existing
	 * ones on notifyDataSetChanged.
	 */
	private boolean refreshMonthViewAdpater;

	private boolean disableAutoDateSelection;

	/**
	 * Per-day event cache keyed by dateTodb strings; a key mapped to null means its month was
	 * fetched and that day has no events.
	 */
	private LinkedHashMap<String, ArrayList<CalendarEvent>> hashMap;

	static String TAG = WeekViewPagerAdapter.class.getSimpleName();

	/**
	 * Prefixed to the page position as each GridView's tag, so a page's grid can be looked up by
	 * tag.
	 */
	static final String GRID_TAG_PREFIX = "MonthGrid-";

	public WeekViewPagerAdapter(	Context context, int year,
									int month, int day,
									WeekGridAdapter.OnDateCellItemClickListener onDateCellItemClickListener,
									boolean showDatesOutsideMonth, boolean decorateDatesOutsideMonth, int startDayOfTheWeek,
									boolean disableAutoDateSelection) {

		// Fields are assigned before initializeDateAdapters because the grid adapters it builds
		// read the display flags and start day; month here is a zero-based Calendar month.
		this.context = context;

		this.dateAdapters = new ArrayList<WeekGridAdapter>(VIEWS_IN_PAGER);
		this.onDateCellItemClickListener = onDateCellItemClickListener;
		this.showDatesOutsideMonth = showDatesOutsideMonth;
		this.decorateDatesOutsideMonth = decorateDatesOutsideMonth;
		this.startDayOfTheWeek = startDayOfTheWeek;
		this.disableAutoDateSelection = disableAutoDateSelection;
		// A default LinkedHashMap keeps insertion order, so once more than 75 day keys exist the
		// earliest-inserted day is dropped; fetching three 31-day months (93 keys) evicts the
		// first 18 days cached.
		hashMap = new LinkedHashMap<String, ArrayList<CalendarEvent>>() {

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, ArrayList<CalendarEvent>> eldest) {

				return size() > 75;
			}
		};

		this.initializeDateAdapters(year, month, day);
	}

	private int getWeekOfMonth(int year, int month, int date) {

		Calendar c = Calendar.getInstance();

		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, startDayOfTheWeek);

		int weekOfMonth = c.get(Calendar.WEEK_OF_MONTH);

		return weekOfMonth - 1;
	}

	/**
	 * Setting the day to 1 keeps the fields inside the requested month: with today's day left at
	 * 31 and month set to February, the lenient Calendar would resolve into March and report
	 * March's length.
	 */
	public int getLastOfMonth(int year, int month) {

		Calendar c = Calendar.getInstance();

		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, 1);

		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Counts weeks with the Calendar's default first day of the week, not startDayOfTheWeek.
	 */
	private int getLastWeekOfMonth(int year, int month) {

		Calendar c = Calendar.getInstance();

		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, 1);

		return c.getActualMaximum(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * Gets called when the view pager is initialized first time
	 *
	 * @param year
	 * @param month
	 * @param day
	 */
	private void initializeDateAdapters(int year, int month, int day) {

		// getColumnOf gives the day's column 0 to 6 in a grid whose weeks begin on
		// startDayOfTheWeek; subtracting it moves the calendar to the first day of that week. With
		// a Monday start and a Thursday day, the column is 3 and the calendar rewinds three days
		// to Monday.
		MonthDisplayHelper helper = new MonthDisplayHelper(year, month, startDayOfTheWeek);

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		int dayOfTheWeek = helper.getColumnOf(day);

		calendar.add(Calendar.DAY_OF_MONTH, -dayOfTheWeek);

		// Last week to display
		ArrayList<CalPojo> lastWeek = new ArrayList<CalPojo>();

		// Steps back a further week so the first loop fills the previous week and leaves the
		// calendar back on this week's first day.
		calendar.add(Calendar.DATE, -7);	// subtract last week

		for (int i = 0; i < 7; i++) {

			CalPojo pojo = new CalPojo();

			pojo.setYear(calendar.get(Calendar.YEAR));
			pojo.setMonth(calendar.get(Calendar.MONTH));
			pojo.setDay(calendar.get(Calendar.DAY_OF_MONTH));

			lastWeek.add(pojo);

			calendar.add(Calendar.DAY_OF_MONTH, 1); // add one day
		}

		// Builds this week and the two after it for positions 0 to 2, advancing the shared
		// calendar seven days per week.
		for (int i = 0; i < VIEWS_IN_PAGER - 1; i++) {

			ArrayList<CalPojo> calPojos = new ArrayList<CalPojo>();

			for (int j = 0; j < 7; j++) {

				CalPojo pojo = new CalPojo();

				pojo.setYear(calendar.get(Calendar.YEAR));
				pojo.setMonth(calendar.get(Calendar.MONTH));
				pojo.setDay(calendar.get(Calendar.DAY_OF_MONTH));

				calPojos.add(pojo);

				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}

			dateAdapters.add(new WeekGridAdapter(this, calPojos,
												 showDatesOutsideMonth, decorateDatesOutsideMonth, startDayOfTheWeek,
												 disableAutoDateSelection));
		}

		// The previous week is added last, at position 3, so it sits just before position 0 in the
		// modulo layout refreshDateAdapters relies on.
		dateAdapters.add(new WeekGridAdapter(this, lastWeek,
											 showDatesOutsideMonth, decorateDatesOutsideMonth, startDayOfTheWeek,
											 disableAutoDateSelection));
	}

	public void refreshDateAdapters(int position, SelectedDateItem selectedDateItem, boolean refreshAll) {

		WeekGridAdapter adapter = dateAdapters.get(position);

		// When refreshAll is set, the page at position is first rebuilt as the week containing the
		// selected date, using the same column arithmetic as initializeDateAdapters.
		if (refreshAll) {

			MonthDisplayHelper helper = new MonthDisplayHelper(selectedDateItem.getYear(), selectedDateItem.getMonth(), startDayOfTheWeek);

			Calendar calendar = Calendar.getInstance();
			calendar.set(selectedDateItem.getYear(), selectedDateItem.getMonth(), selectedDateItem.getDay());

			int dayOfTheWeek = helper.getColumnOf(selectedDateItem.getDay());
			calendar.add(Calendar.DAY_OF_MONTH, -dayOfTheWeek);

			ArrayList<CalPojo> calPojos = new ArrayList<CalPojo>();

			for (int i = 0; i < 7; i++) {

				CalPojo pojo = new CalPojo();

				pojo.setYear(calendar.get(Calendar.YEAR));
				pojo.setMonth(calendar.get(Calendar.MONTH));
				pojo.setDay(calendar.get(Calendar.DAY_OF_MONTH));

				calPojos.add(pojo);

				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}

			adapter.initialize(calPojos);
		}

		// The other three pages are derived from this adapter's own getYear, getMonth and getDay;
		// nextWeek starts the day after that date and previousWeek ends seven days before it, so
		// neighbours line up only when that date is the last day of the page's week.
		adapter.setSelectedItem(selectedDateItem, true, false);

		// Positions wrap modulo VIEWS_IN_PAGER. The page before position is
		// (position + 3) % VIEWS_IN_PAGER.
		int position1 = (position + 1) % VIEWS_IN_PAGER;
		// nextWeek writes the last day it produced here, which seeds the second call so position +
		// 2 continues straight after position + 1. From position 2, the next weeks go to 3 and 0
		// and the previous week to 1.
		int[] date = new int[3];

		ArrayList<CalPojo> calPojos = nextWeek(adapter.getYear(),
											   adapter.getMonth(), adapter.getDay(), date);

		dateAdapters.get(position1).initialize(calPojos);
		position1 = (position + 2) % VIEWS_IN_PAGER;

		ArrayList<CalPojo> calPojos1 = nextWeek(date[0],
												date[1], date[2], date);
		dateAdapters.get(position1).initialize(calPojos1);
		position1 = (position + 3) % VIEWS_IN_PAGER;

		ArrayList<CalPojo> prvWeek = previousWeek(adapter.getYear(),
												  adapter.getMonth(), adapter.getDay());
		dateAdapters.get(position1).initialize(prvWeek);
	}

	/**
	 * Advances before reading each day, so the returned week starts the day after the given date
	 * and the array receives its seventh day.
	 */
	private ArrayList<CalPojo> nextWeek(int year, int month, int date,
										int[] lastDate) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, date);

		ArrayList<CalPojo> calPojos = new ArrayList<CalPojo>();

		for (int i = 0; i < 7; i++) {

			calendar.add(Calendar.DATE, 1); // add one day

			CalPojo pojo = new CalPojo();

			pojo.setYear(calendar.get(Calendar.YEAR));
			pojo.setMonth(calendar.get(Calendar.MONTH));
			pojo.setDay(calendar.get(Calendar.DAY_OF_MONTH));

			calPojos.add(pojo);

		}

		lastDate[0] = calendar.get(Calendar.YEAR);
		lastDate[1] = calendar.get(Calendar.MONTH);
		lastDate[2] = calendar.get(Calendar.DAY_OF_MONTH);

		return calPojos;
	}

	private ArrayList<CalPojo> previousWeek(int year, int month, int date) {

		Calendar calendar = Calendar.getInstance();

		// Going back 13 days from the last day of a week lands on the first day of the week before
		// it; the loop then covers seven days ending just before the given week's first day.
		calendar.set(year, month, date);
		// rewind to the start of the previous week
		calendar.add(Calendar.DATE, -(6 + 7));

		ArrayList<CalPojo> calPojos = new ArrayList<CalPojo>();

		for (int i = 0; i < 7; i++) {

			CalPojo pojo = new CalPojo();

			pojo.setYear(calendar.get(Calendar.YEAR));
			pojo.setMonth(calendar.get(Calendar.MONTH));
			pojo.setDay(calendar.get(Calendar.DAY_OF_MONTH));

			calPojos.add(pojo);

			calendar.add(Calendar.DAY_OF_MONTH, 1); // add one day
		}

		return calPojos;
	}

	/**
	 * Returns null for any position outside the adapter list rather than throwing.
	 */
	public WeekGridAdapter getMonthAdapterAtPosition(int position) {

		if (dateAdapters != null && position >= 0 &&
			position < dateAdapters.size()) {

			return dateAdapters.get(position);
		}
		else {
			return null;
		}

	}

	/**
	 * The object is the LinearLayout returned by instantiateItem, hence the cast.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((LinearLayout) object);
	}

	@Override
	public int getCount() {

		return VIEWS_IN_PAGER;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {

		return v == obj;
	}

	/**
	 * Builds a fresh LinearLayout holding an inflated GridView on every call; the grid adapter
	 * itself is reused and receives the listener, event fetcher and drawer current at this moment.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LayoutInflater inflater = LayoutInflater.from(context);

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
											 android.view.ViewGroup.LayoutParams.MATCH_PARENT,
											 android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		WeekGridAdapter adapter = dateAdapters.get(position);
		adapter.setOnDateClickListener(this.onDateCellItemClickListener);
		adapter.setMonthEventFetcher(monthEventFetcher);
		adapter.setCellViewDrawer(cellViewDrawer);
		// Inflated with no parent, so layout parameters on the layout's root element are not
		// applied; the wrapper's MATCH_PARENT and WRAP_CONTENT params set above govern sizing.
		GridView gridview = (GridView) inflater.inflate(R.layout.month_grid_layout, null);
		gridview.setTag(GRID_TAG_PREFIX + position);
		gridview.setAdapter(adapter);
		gridview.setVerticalSpacing(gridViewVerticalSpacing);
		gridview.setHorizontalSpacing(gridViewHorizontalSpacing);

		linearLayout.addView(gridview);
		container.addView(linearLayout);

		// Returned as the page key, so isViewFromObject can match it by identity.
		return linearLayout;
	}

	/**
	 * Marks the date on all four grids, then notifies the pager; unless refreshMonthViewAdpater is
	 * set, getItemPosition keeps the existing pages.
	 */
	public void setSelectedItem(SelectedDateItem selectedDateItem) {

		for (WeekGridAdapter datesAdapter : this.dateAdapters) {

			datesAdapter.setSelectedItem(selectedDateItem, true, false);
		}

		this.notifyDataSetChanged();
	}

	public void setMonthEventFetcher(WeekGridAdapter.MonthEventFetcher monthEventFetcher) {

		this.monthEventFetcher = monthEventFetcher;
	}

	public void setCellViewDrawer(IDateCellViewDrawer cellViewDrawer) {

		this.cellViewDrawer = cellViewDrawer;

	}

	public ICellViewDrawer getCellViewDrawer() {

		return cellViewDrawer;
	}

	public void setSpacing(int gridViewHorizontalSpacing, int gridViewVerticalSpacing) {

		this.gridViewHorizontalSpacing = gridViewHorizontalSpacing;
		this.gridViewVerticalSpacing = gridViewVerticalSpacing;

	}

	/**
	 * When registered, forwards the pager's change and invalidation notices to every grid adapter
	 * so their cells redraw.
	 */
	protected class MonthViewPagerDataSetObserver extends DataSetObserver {

		public MonthViewPagerDataSetObserver() {

			super();
		}

		@Override
		public void onChanged() {

			for (WeekGridAdapter adapter : dateAdapters) {

				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onInvalidated() {

			for (WeekGridAdapter adapter : dateAdapters) {

				adapter.notifyDataSetInvalidated();
			}
		}
	}


	public void setShowDatesOutsideMonth(boolean showDatesOutsideMonth) {

		this.showDatesOutsideMonth = showDatesOutsideMonth;

		for (WeekGridAdapter datesAdapter : this.dateAdapters) {

			datesAdapter.setShowDatesOutsideMonth(showDatesOutsideMonth);
		}
	}

	public void setDecorateDatesOutsideMonth(boolean decorateDatesOutsideMonth) {

		this.decorateDatesOutsideMonth = decorateDatesOutsideMonth;

		for (WeekGridAdapter datesAdapter : this.dateAdapters) {

			datesAdapter.setDecorateDatesOutsideMonth(decorateDatesOutsideMonth);
		}
	}

	public void setDisableAutoDateSelection(boolean disableAutoDateSelection) {

		this.disableAutoDateSelection = disableAutoDateSelection;

		for (WeekGridAdapter datesAdapter : this.dateAdapters) {

			datesAdapter.setDisableAutoDateSelection(disableAutoDateSelection);
		}
	}

	/**
	 * POSITION_NONE makes the ViewPager destroy and recreate each page on notifyDataSetChanged;
	 * POSITION_UNCHANGED keeps them.
	 */
	@Override
	public int getItemPosition(Object object) {

		if (refreshMonthViewAdpater) {
			return POSITION_NONE;
		}
		else {
			return POSITION_UNCHANGED;
		}
	}

	/**
	 * Existing pages keep their dates; the new start day shapes weeks built by a later
	 * refreshDateAdapters call with refreshAll set.
	 */
	public void setStartDayOfTheWeek(int startDayOfTheWeek) {

		this.startDayOfTheWeek = startDayOfTheWeek;

		for (WeekGridAdapter adapter : dateAdapters) {
			adapter.setFirstDayOfTheWeek(startDayOfTheWeek);
		}
	}

	/**
	 * A null item is ignored, and only grids that already hold a different user selection take the
	 * new one; grids with no user selection stay unset.
	 */
	public void refreshUserSelectedItem(SelectedDateItem userSelectedItem) {

		if (userSelectedItem == null) {
			return;
		}

		for (WeekGridAdapter adapter : dateAdapters) {

			if (adapter.getUserSelectedItem() != null
				&& !userSelectedItem.equals(adapter.getUserSelectedItem())) {

				adapter.setUserSelectedDateItem(userSelectedItem);
			}
		}
	}

	public List<CalendarEvent> getEventsForTheDay(int year, int month, int date) {

		String key = dateTodb(year, month, date);

		// A cached key returns straight away, even when its value is null.
		if (hashMap != null && hashMap.containsKey(key)) {
			return hashMap.get(key);
		}
		else if (hashMap != null && !hashMap.containsKey(key) && monthEventFetcher != null) {

			List<CalendarEvent> events = monthEventFetcher.getEventsForTheMonth(year, month);

			// A null or empty month result caches nothing, so the same month is fetched again on
			// the next lookup.
			if (events != null && !events.isEmpty()) {

				int dayOfTheMonth = getLastOfMonth(year, month);

				// Every day of the month is seeded with null first, so later lookups for
				// event-free days hit the cache instead of refetching.
				for (int i = 1; i <= dayOfTheMonth; i++) {
					key = dateTodb(year, month, i);
					hashMap.put(key, null);
				}

				for (CalendarEvent calendarEvent : events) {
					// Events are grouped by getKeyDate, which must use the same yyyy-MM-dd form as
					// dateTodb to land on the seeded day keys; other keys get their own entries.
					key = calendarEvent.getKeyDate();

					if (hashMap.containsKey(key) && hashMap.get(key) != null) {
						hashMap.get(key).add(calendarEvent);
					}
					else {
						hashMap.put(key, new ArrayList<CalendarEvent>());
						hashMap.get(key).add(calendarEvent);
					}
				}

				return hashMap.get(dateTodb(year, month, date));
			}

		}

		return null;
	}

	/**
	 * Calendar months are zero-based while the pattern's MM is one-based, so month 0 is written as
	 * 01; an out-of-range day rolls into the next month under the lenient Calendar.
	 */
	private String dateTodb(int year, int month, int day) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);

		return dateFormat.format(cal.getTime());
	}

	/**
	 * Emptying the cache makes the next getEventsForTheDay refetch from the MonthEventFetcher;
	 * each grid is then cleared and told to redraw.
	 */
	public void clearData() {

		if (dateAdapters != null && !dateAdapters.isEmpty()) {

			hashMap.clear();

			for (WeekGridAdapter a : dateAdapters) {

				a.clearData();
				a.notifyDataSetChanged();
			}
		}
	}
}
