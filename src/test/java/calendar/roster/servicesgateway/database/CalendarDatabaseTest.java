/*
 * Checks CalendarDatabase on a Robolectric application: replacing and upserting event lists,
 * rollback when one item cannot be stored, how events are split into per-day rows, the month, day
 * and future queries, and deletion. Items are built by event(), whose times are written as local
 * times and turned into the API's offset form by api(). Results are compared through rows(), which
 * renders each row as id, title, key date and an asterisk for an all-day row. Each test gets a new
 * CalendarDatabase in setUp.
 */
package calendar.roster.servicesgateway.database;

import calendar.roster.servicesgateway.pojo.EventItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarDatabaseTest {

    private CalendarDatabase database;

    @Before
    public void setUp() {
        // A new CalendarDatabase for each test, on the application Robolectric provides for it.
        database = new CalendarDatabase(RuntimeEnvironment.getApplication());
    }

    /** The API's form of a local time "yyyy-MM-dd HH:mm". */
    private static String api(String local) throws Exception {
        // Parses the local time in the default zone and formats it with its offset, so the stored
        // instant matches the local time in whatever zone the tests run.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(local));
    }

    private static EventItem event(long id, String title, String start, String end, boolean allDay) throws Exception {
        EventItem item = new EventItem();
        item.setCalEventId(id);
        item.setEventTitle(title);
        item.setCreatedDate("2026-01-01T08:00:00");
        item.setAllday(allDay);
        item.setEventStart(api(start));
        item.setEventEnd(api(end));
        // Duration is set so every item can be stored; the rollback test clears it to make one
        // item fail.
        item.setEventDuration("60");
        item.setReadRole("athlete");
        item.setWriteRole("coach");
        item.setAdminRole("admin");
        item.setEventGroupId("31");
        item.setEventGroupName("Varsity");
        item.setSportId("3");
        item.setSportName("Soccer");
        return item;
    }

    /**
     * A null result, which the queries give when nothing matches, renders as an empty list; key
     * date and asterisk are added only when a row has a key date.
     */
    private static List<String> rows(List<EventItem> items) {
        List<String> rows = new ArrayList<>();
        if (items != null) {
            for (EventItem item : items) {
                rows.add(item.getCalEventId() + ":" + item.getEventTitle()
                        + (item.getKeyDate() == null ? "" : "@" + item.getKeyDate() + (item.isTallday() ? "*" : "")));
            }
        }
        return rows;
    }

    @Test
    public void aBulkReplaceKeepsOnlyTheNewListWhereALaterDuplicateWins() throws Exception {
        database.insertEventList(new ArrayList<>(Arrays.asList(
                event(1, "A", "2026-03-02 09:00", "2026-03-02 10:00", false),
                event(2, "B", "2026-03-03 09:00", "2026-03-03 10:00", false))));
        // Replaces the first list entirely; of the two items with id 3 the later one is kept, so
        // the store ends with one row.
        database.insertEventList(new ArrayList<>(Arrays.asList(
                event(3, "C", "2026-03-04 09:00", "2026-03-04 10:00", false),
                event(3, "C2", "2026-03-04 09:00", "2026-03-04 10:00", false))));

        assertEquals("[3:C2@2026-03-04]", rows(database.getEventList()).toString());
    }

    @Test
    public void bulkAndSingleUpsertsUpdateMatchingRowsAndKeepTheRest() throws Exception {
        database.insertEventList(new ArrayList<>(Arrays.asList(
                event(1, "A", "2026-03-02 09:00", "2026-03-02 10:00", false),
                event(2, "B", "2026-03-03 09:00", "2026-03-03 10:00", false))));

        // Both upserts update rows whose id matches and add new ids, leaving other rows alone: ids
        // 1 and 2 get new titles, ids 4 and 5 are added and the original rows stay.
        database.insertBulkEventList(new ArrayList<>(Arrays.asList(
                event(1, "A2", "2026-03-02 09:00", "2026-03-02 10:00", false),
                event(4, "D", "2026-03-05 09:00", "2026-03-05 10:00", false))));
        database.insertSingleEventList(new ArrayList<>(Arrays.asList(
                event(2, "B2", "2026-03-03 09:00", "2026-03-03 10:00", false),
                event(5, "E", "2026-03-06 09:00", "2026-03-06 10:00", false))));

        assertEquals("[1:A2@2026-03-02, 2:B2@2026-03-03, 4:D@2026-03-05, 5:E@2026-03-06]",
                rows(database.getEventList()).toString());
    }

    @Test
    public void aListWithAnItemThatCannotBeStoredLeavesTheStoreAsItWas() throws Exception {
        database.insertEventList(new ArrayList<>(Arrays.asList(
                event(1, "A", "2026-03-02 09:00", "2026-03-02 10:00", false))));
        EventItem noDuration = event(2, "B", "2026-03-03 09:00", "2026-03-03 10:00", false);
        noDuration.setEventDuration(null);

        // bindString refuses the null duration; the list is rolled back and the store stays usable
        assertThrows(IllegalArgumentException.class,
                () -> database.insertEventList(new ArrayList<>(Arrays.asList(noDuration))));
        // Reading after the failed call shows the earlier row survived it.
        assertEquals("[1:A@2026-03-02]", rows(database.getEventList()).toString());
        // The bulk upsert path has to roll back the same way as the replace path.
        assertThrows(IllegalArgumentException.class,
                () -> database.insertBulkEventList(new ArrayList<>(Arrays.asList(noDuration))));
        assertEquals("[1:A@2026-03-02]", rows(database.getEventList()).toString());
    }

    @Test
    public void anEventIsListedOnEachOfItsDaysWithTheDaysBetweenAllDay() throws Exception {
        // A timed event over three days becomes three rows: its first and last days stay timed and
        // the day between is marked all-day. Each one-day event gives one row, so three items give
        // five.
        database.insertEventList(new ArrayList<>(Arrays.asList(
                event(1, "Trip", "2026-03-10 09:00", "2026-03-12 18:00", false),
                event(2, "Lift", "2026-03-11 08:00", "2026-03-11 09:00", false),
                event(3, "Rest", "2026-03-31 00:00", "2026-03-31 23:59", true))));

        List<String> all = rows(database.getEventList());
        assertEquals(5, all.size());
        assertTrue(all.toString(), all.containsAll(Arrays.asList("1:Trip@2026-03-10", "1:Trip@2026-03-11*",
                "1:Trip@2026-03-12", "2:Lift@2026-03-11", "3:Rest@2026-03-31*")));
        // all-day rows first, then by start
        assertTrue(all.get(0).endsWith("*") && all.get(1).endsWith("*"));

        // Year and zero-padded month are given as strings; all five rows fall in the month, so the
        // sets match, and a month without rows gives null rather than an empty list.
        List<String> march = rows(database.getEventsForTheMonth("2026", "03"));
        assertEquals(new java.util.HashSet<>(all), new java.util.HashSet<>(march));
        assertNull(database.getEventsForTheMonth("2026", "04"));

        // Day queries give one row per event, without a key date, ordered by start: the middle day
        // has both events, the last day only the trip, and the day after it none.
        assertEquals("[1:Trip, 2:Lift]", rows(database.getEventsForTheDay("2026-03-11")).toString());
        assertEquals("[1:Trip]", rows(database.getEventsForTheDay("2026-03-12")).toString());
        assertNull(database.getEventsForTheDay("2026-03-13"));
    }

    @Test
    public void futureEventsAreChosenByKindAndDeleteEmptiesTheStore() throws Exception {
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar day = Calendar.getInstance();
        // Two days ahead of now and then two behind, so the test holds whenever it runs; each
        // event uses the same time for start and end.
        day.add(Calendar.DAY_OF_MONTH, 2);
        String future = local.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -4);
        String past = local.format(day.getTime());
        database.insertEventList(new ArrayList<>(Arrays.asList(
                event(1, "Timed", future, future, false),
                event(2, "AllDay", future, future, true),
                event(3, "Past", past, past, false))));

        // True selects only all-day future events, false only timed ones, null both; the past
        // event is in none of them.
        assertEquals("[2:AllDay]", rows(database.getFutureEvents(true)).toString());
        assertEquals("[1:Timed]", rows(database.getFutureEvents(false)).toString());
        assertEquals(2, database.getFutureEvents(null).size());

        // After deletion both the full list and the future query give null.
        database.deleteEventList();
        assertNull(database.getEventList());
        assertNull(database.getFutureEvents(null));
    }

    @Test
    public void anEmptyTableIsDumpedAsNoRecordFound() {
        // A table dumped as HTML with no rows holds a single cell saying no record was found.
        assertTrue(new TableDatabase(RuntimeEnvironment.getApplication()).getDataFromTable("calendar_master")
                .contains("<td>No record found.</td>"));
    }
}
