/*
 * Stores calendar events in one SQLite table and reads them back as EventItem lists for the whole
 * stored range, one month, one day or the future. The constructor makes sure the table exists
 * before any other call. The write methods convert incoming service timestamps into yyyy-MM-dd
 * HH:mm:ss text, which the read queries compare as dates or as plain text. Bulk writes run inside
 * one transaction with precompiled statements and fall back from INSERT to UPDATE when the primary
 * key already exists; insertEventList replaces the whole table this way. Read methods build
 * EventItem objects column by column from a cursor and return null, not an empty list, when no row
 * matches.
 */
package calendar.roster.servicesgateway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import calendar.roster.servicesgateway.helper.CalendarDatabaseHelper;
import calendar.roster.servicesgateway.pojo.EventItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * SQLite database persistence helper.
 * Provides methods to persist events and query events by date
 */
public class CalendarDatabase extends CalendarDatabaseHelper {

    private Context context;

    /**
     * Table name shared by the create statement, the ContentValues calls and the prepared
     * statements. getEventList, getEventsForTheDay and getEventsForTheMonth also spell
     * calendar_master literally inside their SQL, so a rename must change those strings too.
     */
    private final String CALENDAR_MASTER_TABLE = "calendar_master";
    /**
     * Column names. The positional INSERT in the bulk methods binds 18 values in the order the
     * CREATE statement declares these columns. Adding or reordering a column therefore means
     * changing both the schema and every bind index.
     */
    private final String CAL_EVENT_ID = "cal_event_id";
    private final String EVENT_TITLE = "event_title";
    private final String EVENT_DESCRIPTION = "event_description";
    private final String CREATED_DATE = "created_date";
    private final String ALLDAY = "allday";
    private final String RECURS = "recurs";
    private final String EVENT_START = "event_start";
    private final String EVENT_END = "event_end";
    private final String EVENT_DURATION = "event_duration";
    private final String READ_ROLE = "read_role";
    private final String WRITE_ROLE = "write_role";
    private final String ADMIN_ROLE = "admin_role";

    private final String EVENT_GROUP_ID = "event_group_id";
    private final String EVENT_GROUP_BG_COLOR = "event_group_bg_color";
    private final String EVENT_GROUP_FG_COLOR = "event_group_fg_color";
    private final String EVENT_GROUP_NAME = "event_group_name";
    private final String SPORT_ID = "sport_id";
    private final String SPORT_NAME = "sport_name";


    /**
     * Schema for the one table. SQLite does not enforce VARCHAR lengths, so the sizes do not limit
     * stored text. cal_event_id is text-typed, so numeric ids are kept as their decimal strings,
     * and the update paths bind the id as a string that compares equal to them. created_date falls
     * back to local time only when an insert omits it, which none of the inserts here do.
     */
    private final String CALENDAR_MASTER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + CALENDAR_MASTER_TABLE + "(" +
            CAL_EVENT_ID + " VARCHAR(5) NOT NULL PRIMARY KEY,"
            + EVENT_TITLE + " VARCHAR(50),"
            + EVENT_DESCRIPTION + " TEXT,"
            + CREATED_DATE + " DATETIME NOT NULL DEFAULT (DATETIME('now','localtime')),"
            + ALLDAY + " INTEGER NOT NULL DEFAULT 0,"
            + RECURS + " INTEGER NOT NULL DEFAULT 0,"
            + EVENT_START + " DATETIME,"
            + EVENT_END + " EVENT_END,"
            + EVENT_DURATION + " INTEGER NOT NULL DEFAULT 0,"
            + READ_ROLE + " VARCHAR(10),"

            + WRITE_ROLE + " VARCHAR(10),"
            + ADMIN_ROLE + " VARCHAR(10),"
            + EVENT_GROUP_ID + " VARCHAR(10),"
            + EVENT_GROUP_BG_COLOR + " VARCHAR(10),"
            + EVENT_GROUP_FG_COLOR + " VARCHAR(10),"

            + EVENT_GROUP_NAME + " VARCHAR(50),"
            + SPORT_ID + " VARCHAR(10),"
            + SPORT_NAME + " VARCHAR(50));";

    /**
     * Opens the helper, then creates the table when isTableReady reports it missing. Callers can
     * therefore query right after construction, even when the database file already existed
     * without this table.
     */
    public CalendarDatabase(Context context) {
        super(context);
        this.context = context;
        if (!isTableReady()) {
            onCreate(super.getWritableDatabase());
        }
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS. The constructor also calls it directly, and running it
     * again on an existing table changes nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CALENDAR_MASTER_TABLE_CREATE);
    }

    /**
     * Verifies table is available in the database
     *
     * @return true if table is ready to use, false otherwise
     */
    private boolean isTableReady() {
        // Lists every table name in sqlite_master and compares each with the table name, ignoring
        // case. When nothing matches, including a database with no tables at all, the readable
        // handle is closed before false is returned, and the constructor then opens a writable
        // one.
        SQLiteDatabase db = getReadableDatabase();
        boolean available = false;
        String SQL_TABLE_EXISTS = "SELECT name FROM sqlite_master WHERE type=?";

        // The type filter is passed as a bound argument rather than written into the SQL text.
        Cursor cursor = db.rawQuery(SQL_TABLE_EXISTS, new String[]{"table"});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Walks every table row rather than stopping at the first match; the flag only
                // ever turns from false to true.
                do {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (name.equalsIgnoreCase(CALENDAR_MASTER_TABLE))
                        available = true;
                } while (cursor.moveToNext());
                if (!cursor.isClosed())
                    cursor.close();
            }
        }
        if (!available && db.isOpen())
            db.close();
        if (available) return available;
        return false;
    }

    /**
     * Query for events on the database, for the entire persistence period
     *
     * @return list of Event objects available
     */
    public ArrayList<EventItem> getEventList() {
        // Expands every stored event into one item for each calendar day it touches, across the
        // span from the earliest start to the latest end in the table. Each item's keyDate is that
        // day, and its tallday flag tells whether the event fills that day. Role columns and the
        // foreground colour are not selected, so those fields are not set on the returned items.
        // Returns null when the table is empty or nothing matches.
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<EventItem> groupings = null;

        // The daysrow subquery cross-joins four 0..9 digit tables to get offsets a+10b+100c+1000d
        // from 0 to 9999; for a=3, b=2, c=0, d=1 the offset is 1023 days. Each offset is added to
        // the earliest event_start date, and only days up to the latest event_end date are kept,
        // so spans longer than 10000 days are cut short. Each remaining day is then joined with
        // every event that starts on it, ends on it or covers it.
        String SQL_EVENT_LIST = "select day,calendar_master.cal_event_id,calendar_master.event_title,calendar_master.event_description," +
                "calendar_master.created_date,calendar_master.allday," +
                "calendar_master.recurs," +
                "calendar_master.event_start," +
                "calendar_master.event_end," +
                "calendar_master.event_duration,calendar_master.event_group_id,calendar_master.event_group_name" +
                ",calendar_master.event_group_bg_color,calendar_master.sport_id,calendar_master.sport_name," +
                "CASE WHEN (DATE(event_start)<DATE(day)AND DATE(day)<DATE(event_end)) THEN 1 ELSE allday END as tallday" +
                " from (select distinct date((select strftime('%Y-%m-%d'," +
                "calendar_master.event_start) as day from calendar_master" +
                " order by calendar_master.event_start asc limit 1),'+'||CAST(0+a+b*10+c*100+d*1000 as 'VARCHAR')||' day') as day from " +
                "(select 0 as a union select 1 union select 2 union select 3 union select 4 union select 5 union " +
                "select 6 union select 7 union select 8 union select 9),(select 0 as b union select 1 union select 2 " +
                "union select 3 union select 4 union select 5 union select 6 union select 7 union select 8 union select 9)," +
                "(select 0 as c union select 1 union select 2 union select 3 union select 4 union select 5 union select 6 " +
                "union select 7 union select 8 union select 9),(select 0 as d union select 1 union select 2 union select 3 " +
                "union select 4 union select 5 union select 6 union select 7 union select 8 union select 9)" +
                " where day between (select strftime('%Y-%m-%d',calendar_master.event_start) from calendar_master" +
                " order by calendar_master.event_start asc limit 1) and (select strftime('%Y-%m-%d',calendar_master.event_end) from calendar_master" +
                " order by calendar_master.event_end desc limit 1) order by day ASC) as daysrow" +
                " INNER JOIN calendar_master on (strftime('%Y-%m-%d',calendar_master.event_start)=daysrow.day" +
                "  OR strftime('%Y-%m-%d',calendar_master.event_end)=daysrow.day) OR " +
                "DATE(daysrow.day) BETWEEN DATE(calendar_master.event_start) AND DATE(calendar_master.event_end)" +
                " order by tallday desc,calendar_master.event_start asc ;";
        // No parameters are bound, because the statement reads only table data. On an empty table
        // the boundary subqueries yield NULL, the BETWEEN filter drops every day, and the cursor
        // comes back empty.
        Cursor queryCursor = db.rawQuery(SQL_EVENT_LIST, null);

        if (queryCursor != null) {
            if (queryCursor.getCount() > 0) {
                groupings = new ArrayList<>();
                groupings.clear();
                queryCursor.moveToFirst();
                EventItem item;
                // -1 and null seed the previous-row markers, so the first row always passes the
                // check below, because its day is never null.
                long lastCalEventID = -1;
                String lastDay = null;
                long currentCalEventId;
                do {
                    item = new EventItem();
                    currentCalEventId = queryCursor.getLong(queryCursor.getColumnIndex(CAL_EVENT_ID));
                    // Only a row directly after a row with the same id and day is dropped, so an
                    // event spanning several days appears once for each of its days. Each kept
                    // row's day becomes its keyDate.
                    if (currentCalEventId != lastCalEventID || !queryCursor.getString(queryCursor.getColumnIndex("day")).equals(lastDay)) {
                        item.setCalEventId(queryCursor.getLong(queryCursor.getColumnIndex(CAL_EVENT_ID)));
                        item.setEventTitle(queryCursor.getString(queryCursor.getColumnIndex(EVENT_TITLE)));
                        item.setEventDescription(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DESCRIPTION)));
                        item.setCreatedDate(queryCursor.getString(queryCursor.getColumnIndex(CREATED_DATE)));
                        // allday and recurs are stored as 0 or 1 by the insert paths; any non-zero
                        // value reads as true.
                        item.setAllday(queryCursor.getInt(queryCursor.getColumnIndex(ALLDAY)) != 0);
                        item.setRecurs(queryCursor.getInt(queryCursor.getColumnIndex(RECURS)) != 0);


                        // tallday is 1 when the row's day falls strictly after the start date and
                        // before the end date; otherwise it is the stored allday value. For an
                        // event running from day D to day D+2 with allday 0, the rows for D and
                        // D+2 get 0 and the row for D+1 gets 1. Rows are sorted by tallday first,
                        // so full-day rows from all days come before timed ones, and the list is
                        // not grouped by day.
                        item.setTallday(queryCursor.getInt(queryCursor.getColumnIndex("tallday")) != 0);
                        item.setEventDuration(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DURATION)));

                        item.setKeyDate(queryCursor.getString(queryCursor.getColumnIndex("day")));
                        item.setEventStart(queryCursor.getString(queryCursor.getColumnIndex(EVENT_START)));
                        item.setEventEnd(queryCursor.getString(queryCursor.getColumnIndex(EVENT_END)));

                        item.setEventGroupId(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_ID)));
                        item.setEventGroupColor(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_BG_COLOR)));
                        item.setEventGroupName(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_NAME)));
                        item.setSportId(queryCursor.getString(queryCursor.getColumnIndex(SPORT_ID)));
                        item.setSportName(queryCursor.getString(queryCursor.getColumnIndex(SPORT_NAME)));

                        groupings.add(item);
                        lastCalEventID = currentCalEventId;
                        lastDay = item.getKeyDate();
                    }
                } while (queryCursor.moveToNext());
            }
            closeCursor(queryCursor);
        }
        closeDB(db);
        return groupings;
    }

    /**
     * Returns each event whose start date or end date equals day, or whose date range contains it,
     * with the role fields filled from select *. day must be in yyyy-MM-dd form, because the
     * equality tests compare it with strftime output. Returns null when no event matches.
     */
    public ArrayList<EventItem> getEventsForTheDay(String day) {
        ArrayList<EventItem> groupings = null;
        SQLiteDatabase db = getReadableDatabase();
        // sqlEscapeString wraps day in single quotes and doubles any quote inside it, so the value
        // is inlined as a SQL string literal instead of being bound as a parameter.
        String SQL_EVENT_LIST = "select * from calendar_master where " +
                "(strftime('%Y-%m-%d',event_start)=" + DatabaseUtils.sqlEscapeString(day) + "  OR strftime('%Y-%m-%d',event_end)=" + DatabaseUtils.sqlEscapeString(day) + ") OR " +
                "\nDATE(" + DatabaseUtils.sqlEscapeString(day) + ") BETWEEN DATE(calendar_master.event_start) AND DATE(calendar_master.event_end)";
        Cursor queryCursor = db.rawQuery(SQL_EVENT_LIST, null);

        if (queryCursor != null) {
            if (queryCursor.getCount() > 0) {
                groupings = new ArrayList<>();
                groupings.clear();
                queryCursor.moveToFirst();
                EventItem item;
                long lastCalEventID = -1;
                long currentCalEventId;
                do {
                    item = new EventItem();
                    currentCalEventId = queryCursor.getLong(queryCursor.getColumnIndex(CAL_EVENT_ID));
                    // Each event matches this query at most once, so no keyDate or tallday is
                    // produced here. The id check skips only a row whose id equals that of the row
                    // kept just before it.
                    if (currentCalEventId != lastCalEventID) {
                        item.setCalEventId(queryCursor.getLong(queryCursor.getColumnIndex(CAL_EVENT_ID)));
                        item.setEventTitle(queryCursor.getString(queryCursor.getColumnIndex(EVENT_TITLE)));
                        item.setEventDescription(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DESCRIPTION)));
                        item.setCreatedDate(queryCursor.getString(queryCursor.getColumnIndex(CREATED_DATE)));
                        item.setAllday(queryCursor.getInt(queryCursor.getColumnIndex(ALLDAY)) != 0);
                        item.setRecurs(queryCursor.getInt(queryCursor.getColumnIndex(RECURS)) != 0);
                        item.setEventStart(queryCursor.getString(queryCursor.getColumnIndex(EVENT_START)));
                        item.setEventEnd(queryCursor.getString(queryCursor.getColumnIndex(EVENT_END)));
                        item.setEventDuration(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DURATION)));
                        item.setReadRole(queryCursor.getString(queryCursor.getColumnIndex(READ_ROLE)));
                        item.setWriteRole(queryCursor.getString(queryCursor.getColumnIndex(WRITE_ROLE)));
                        item.setAdminRole(queryCursor.getString(queryCursor.getColumnIndex(ADMIN_ROLE)));


                        item.setEventGroupId(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_ID)));
                        item.setEventGroupColor(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_BG_COLOR)));
                        item.setEventGroupName(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_NAME)));
                        item.setSportId(queryCursor.getString(queryCursor.getColumnIndex(SPORT_ID)));
                        item.setSportName(queryCursor.getString(queryCursor.getColumnIndex(SPORT_NAME)));


                        groupings.add(item);
                        lastCalEventID = currentCalEventId;
                    }
                } while (queryCursor.moveToNext());
            }
            closeCursor(queryCursor);
        }
        closeDB(db);
        return groupings;
    }

    /**
     * Returns events whose start is later than the device's current local time. A null argument
     * returns all such events; true or false keeps only rows whose allday column is 1 or 0. No
     * ORDER BY is given, so the item order is whatever SQLite yields. Returns null when no event
     * qualifies.
     */
    public ArrayList<EventItem> getFutureEvents(Boolean isAllDay) {
        ArrayList<EventItem> groupings = null;
        SQLiteDatabase db = getReadableDatabase();
        String SQL_VIEWS_EVENTS_LIST = "";
        /*
         Sub query to get current date:
         (DATETIME('now','localtime'))
         */
        if (isAllDay != null) {
            String allDay = (isAllDay) ? "1" : "0";
            // event_start is compared as text with the DATETIME output. Both use the yyyy-MM-dd
            // HH:mm:ss layout that getDetailsDate2 writes, so text order matches time order. A row
            // stored with an empty event_start sorts before any timestamp and is never returned.
            SQL_VIEWS_EVENTS_LIST = "select * from " + CALENDAR_MASTER_TABLE + " where " + CALENDAR_MASTER_TABLE + "." + EVENT_START + " > (DATETIME('now','localtime'))"
                    + " AND " + CALENDAR_MASTER_TABLE + "." + ALLDAY + " == " + allDay;
        } else {
            SQL_VIEWS_EVENTS_LIST = "select * from " + CALENDAR_MASTER_TABLE + " where " + CALENDAR_MASTER_TABLE + "." + EVENT_START + " > (DATETIME('now','localtime'))";
        }

        Cursor queryCursor = db.rawQuery(SQL_VIEWS_EVENTS_LIST, null);

        if (queryCursor != null) {
            if (queryCursor.getCount() > 0) {
                groupings = new ArrayList<>();
                groupings.clear();
                queryCursor.moveToFirst();
                EventItem item;
                long lastCalEventID = -1;
                long currentCalEventId;
                do {
                    item = new EventItem();
                    currentCalEventId = queryCursor.getLong(queryCursor.getColumnIndex(CAL_EVENT_ID));
                    if (currentCalEventId != lastCalEventID) {
                        item.setCalEventId(queryCursor.getLong(queryCursor.getColumnIndex(CAL_EVENT_ID)));
                        item.setEventTitle(queryCursor.getString(queryCursor.getColumnIndex(EVENT_TITLE)));
                        item.setEventDescription(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DESCRIPTION)));
                        item.setCreatedDate(queryCursor.getString(queryCursor.getColumnIndex(CREATED_DATE)));
                        item.setAllday(queryCursor.getInt(queryCursor.getColumnIndex(ALLDAY)) != 0);
                        item.setRecurs(queryCursor.getInt(queryCursor.getColumnIndex(RECURS)) != 0);
                        item.setEventStart(queryCursor.getString(queryCursor.getColumnIndex(EVENT_START)));
                        item.setEventEnd(queryCursor.getString(queryCursor.getColumnIndex(EVENT_END)));
                        item.setEventDuration(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DURATION)));
                        item.setReadRole(queryCursor.getString(queryCursor.getColumnIndex(READ_ROLE)));
                        item.setWriteRole(queryCursor.getString(queryCursor.getColumnIndex(WRITE_ROLE)));
                        item.setAdminRole(queryCursor.getString(queryCursor.getColumnIndex(ADMIN_ROLE)));


                        item.setEventGroupId(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_ID)));
                        item.setEventGroupColor(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_BG_COLOR)));
                        item.setEventGroupName(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_NAME)));
                        item.setSportId(queryCursor.getString(queryCursor.getColumnIndex(SPORT_ID)));
                        item.setSportName(queryCursor.getString(queryCursor.getColumnIndex(SPORT_NAME)));

                        groupings.add(item);
                        lastCalEventID = currentCalEventId;
                    }
                } while (queryCursor.moveToNext());
            }
            closeCursor(queryCursor);
        }
        closeDB(db);
        return groupings;
    }

    /**
     * Persist a list of events into database, replacing the stored ones
     *
     * @param events event list to persist
     */
    public void insertEventList(ArrayList<EventItem> events) {
        long ms = System.currentTimeMillis();
        // Replaces the whole table with events through insertBulkDeleteEventList, then logs the
        // elapsed wall-clock milliseconds under the tag db.
        insertBulkDeleteEventList(events);
        long ms1 = System.currentTimeMillis();
        Log.d("db", "diff:" + (ms1 - ms) + "ms");
    }

    /**
     * Upserts each event one at a time with ContentValues and no explicit transaction, so each row
     * is committed on its own. A failure part way through leaves the earlier rows written. Stored
     * rows whose ids are not in events are kept.
     */
    public void insertSingleEventList(ArrayList<EventItem> events) {
        SQLiteDatabase db = getWritableDatabase();
        EventItem eventItem;
        ContentValues values;
        ArrayList<String> onlineIDS = new ArrayList<>();
        for (Iterator iterator = events.iterator(); iterator.hasNext(); ) {
            eventItem = (EventItem) iterator.next();
            values = new ContentValues();

            onlineIDS.add("'" + eventItem.getCalEventId() + "'");
            values.put(CAL_EVENT_ID, eventItem.getCalEventId());
            values.put(EVENT_TITLE, eventItem.getEventTitle());
            values.put(EVENT_DESCRIPTION, eventItem.getEventDescription());


            // Dates go through the same converters as the bulk paths. created_date takes a
            // timestamp without a zone, while start and end need a trailing zone offset. Empty or
            // unparseable input is stored as an empty string.
            values.put(CREATED_DATE, getDetailsDate(eventItem.getCreatedDate()));
            values.put(ALLDAY, eventItem.getAllday() ? 1 : 0);
            values.put(RECURS, eventItem.isRecurs() ? 1 : 0);

            values.put(EVENT_START, getDetailsDate2(eventItem.getEventStart()));
            values.put(EVENT_END, getDetailsDate2(eventItem.getEventEnd()));

            values.put(EVENT_DURATION, eventItem.getEventDuration());
            values.put(READ_ROLE, eventItem.getReadRole());
            values.put(WRITE_ROLE, eventItem.getWriteRole());
            values.put(ADMIN_ROLE, eventItem.getAdminRole());


            values.put(EVENT_GROUP_ID, eventItem.getEventGroupId());
            values.put(EVENT_GROUP_BG_COLOR, eventItem.getEventGroupColor());
            values.put(EVENT_GROUP_NAME, eventItem.getEventGroupName());
            values.put(SPORT_ID, eventItem.getSportId());
            values.put(SPORT_NAME, eventItem.getSportName());

            // insertOrThrow raises SQLiteConstraintException when cal_event_id already exists; the
            // catch turns that case into an UPDATE of the same row.
            try {
                db.insertOrThrow(CALENDAR_MASTER_TABLE, null, values);
            } catch (SQLiteConstraintException e) {
                // The id is removed so the UPDATE sets every other column and leaves the primary
                // key as it is; the row is found by the id bound as a string.
                values.remove(CAL_EVENT_ID);
                db.update(CALENDAR_MASTER_TABLE, values, CAL_EVENT_ID + "=?", new String[]{"" + eventItem.getCalEventId()});
            }
        }

        closeDB(db);
    }// insertSingleEventList


    /**
     * Upserts events inside one transaction with two precompiled statements, keeping stored rows
     * that are not in the list. If an exception other than a constraint failure escapes the loop,
     * endTransaction rolls back every write made here. bindString rejects null, so duration,
     * roles, group id, group name, sport id and sport name must be non-null on each item; title,
     * description and background colour may be null.
     */
    public void insertBulkEventList(ArrayList<EventItem> events) {
        SQLiteDatabase db = getWritableDatabase();

        // Positional INSERT with one placeholder per column, 18 in all, filled in the declared
        // column order shown in the block comment below.
        String insertsql = "INSERT INTO " + CALENDAR_MASTER_TABLE + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // UPDATE with 16 SET placeholders in a different order from the INSERT, plus the id as the
        // 17th placeholder in the WHERE clause. The bind indexes in the catch block follow this
        // order, not the INSERT's.
        String updateSql = "UPDATE " + CALENDAR_MASTER_TABLE + " SET " +
                EVENT_TITLE + "=?," + EVENT_DESCRIPTION + "=?," + CREATED_DATE + "=?," + ALLDAY + "=?," +
                RECURS + "=?," + EVENT_START + "=?," + EVENT_END + "=?," + EVENT_DURATION + "=?," +
                READ_ROLE + "=?," + WRITE_ROLE + "=?," + ADMIN_ROLE + "=?," +
                EVENT_GROUP_ID + "=?," + EVENT_GROUP_BG_COLOR + "=?," + EVENT_GROUP_NAME + "=?,"
                + SPORT_ID + "=?," + SPORT_NAME + "=? WHERE " + CAL_EVENT_ID + "=?;";

        // Each statement is compiled once and reused for every item; clearBindings at the start of
        // each pass drops the previous item's values.
        SQLiteStatement statement = db.compileStatement(insertsql);
        SQLiteStatement updateStatement = db.compileStatement(updateSql);
        db.beginTransaction();
        try {

            for (EventItem eventItem : events) {

                /*
                 `cal_event_id`, `event_title`, `event_description`, `created_date`, `allday`, `recurs`,
                 `event_start`, `event_end`, `event_duration`, `read_role`, `write_role`, `admin_role`,
                 `event_group_id`, `event_group_bg_color`, `event_group_fg_color`, `event_group_name`, `sport_id`, `sport_name`
                 */
                statement.clearBindings();
                // The id is bound as its decimal string so that it matches the text-typed primary
                // key.
                statement.bindString(1, "" + eventItem.getCalEventId());
                if (eventItem.getEventTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, eventItem.getEventTitle());
                }
                if (eventItem.getEventDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, eventItem.getEventDescription());
                }
                // created_date uses the zone-less converter, and start and end use the zone-aware
                // one. Both return an empty string rather than null, so these bindString calls
                // never receive null from them.
                statement.bindString(4, getDetailsDate(eventItem.getCreatedDate()));
                statement.bindLong(5, eventItem.getAllday() ? 1 : 0);
                statement.bindLong(6, eventItem.isRecurs() ? 1 : 0);
                statement.bindString(7, getDetailsDate2(eventItem.getEventStart()));
                statement.bindString(8, getDetailsDate2(eventItem.getEventEnd()));
                statement.bindString(9, eventItem.getEventDuration());
                statement.bindString(10, eventItem.getReadRole());
                statement.bindString(11, eventItem.getWriteRole());
                statement.bindString(12, eventItem.getAdminRole());


                statement.bindString(13, eventItem.getEventGroupId());
                if (eventItem.getEventGroupColor() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, eventItem.getEventGroupColor());
                }

                // The foreground colour is always written as NULL. The UPDATE has no placeholder
                // for it, so an update leaves the stored value alone.
                statement.bindNull(15);//fg color

                statement.bindString(16, eventItem.getEventGroupName());
                statement.bindString(17, eventItem.getSportId());
                statement.bindString(18, eventItem.getSportName());

                // A duplicate cal_event_id makes executeInsert throw SQLiteConstraintException.
                // SQLite aborts only that statement, so catching the exception here keeps the
                // transaction open while the row is updated instead.
                try {
                    statement.executeInsert();

                } catch (SQLiteConstraintException e) {
                    // row already exists, update it instead
                    updateStatement.clearBindings();
                    if (eventItem.getEventTitle() == null) {
                        updateStatement.bindNull(1);
                    } else {
                        updateStatement.bindString(1, eventItem.getEventTitle());
                    }
                    if (eventItem.getEventDescription() == null) {
                        updateStatement.bindNull(2);
                    } else {
                        updateStatement.bindString(2, eventItem.getEventDescription());
                    }
                    updateStatement.bindString(3, getDetailsDate(eventItem.getCreatedDate()));


                    updateStatement.bindLong(4, eventItem.getAllday() ? 1 : 0);
                    updateStatement.bindLong(5, eventItem.isRecurs() ? 1 : 0);
                    updateStatement.bindString(6, getDetailsDate2(eventItem.getEventStart()));
                    updateStatement.bindString(7, getDetailsDate2(eventItem.getEventEnd()));


                    updateStatement.bindString(8, eventItem.getEventDuration());
                    updateStatement.bindString(9, eventItem.getReadRole());
                    updateStatement.bindString(10, eventItem.getWriteRole());
                    updateStatement.bindString(11, eventItem.getAdminRole());

                    updateStatement.bindString(12, eventItem.getEventGroupId());
                    if (eventItem.getEventGroupColor() == null) {
                        updateStatement.bindNull(13);
                    } else {
                        updateStatement.bindString(13, eventItem.getEventGroupColor());
                    }
                    updateStatement.bindString(14, eventItem.getEventGroupName());
                    updateStatement.bindString(15, eventItem.getSportId());
                    updateStatement.bindString(16, eventItem.getSportName());

                    // The id goes into the WHERE placeholder, so only the row with this id
                    // changes.
                    updateStatement.bindString(17, "" + eventItem.getCalEventId());

                    updateStatement.executeUpdateDelete();// update
                }
            }
            // Reached only when the loop finishes; without this mark, endTransaction in the
            // finally block rolls back every insert and update made here.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
            updateStatement.close();
        }

    }// insertBulkEventList

    /**
     * Replaces the table contents: deletes every row and writes the given events, all in one
     * transaction. An empty list leaves the table empty. The same null rules as in
     * insertBulkEventList apply to each item's bound fields.
     */
    public void insertBulkDeleteEventList(ArrayList<EventItem> events) {
        SQLiteDatabase db = getWritableDatabase();


        String insertsql = "INSERT INTO " + CALENDAR_MASTER_TABLE + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        String updateSql = "UPDATE " + CALENDAR_MASTER_TABLE + " SET " +
                EVENT_TITLE + "=?," + EVENT_DESCRIPTION + "=?," + CREATED_DATE + "=?," + ALLDAY + "=?," +
                RECURS + "=?," + EVENT_START + "=?," + EVENT_END + "=?," + EVENT_DURATION + "=?," +
                READ_ROLE + "=?," + WRITE_ROLE + "=?," + ADMIN_ROLE + "=?," +
                EVENT_GROUP_ID + "=?," + EVENT_GROUP_BG_COLOR + "=?," + EVENT_GROUP_NAME + "=?,"
                + SPORT_ID + "=?," + SPORT_NAME + "=? WHERE " + CAL_EVENT_ID + "=?;";
        String deleteSql = "DELETE FROM " + CALENDAR_MASTER_TABLE + ";";

        SQLiteStatement statement = db.compileStatement(insertsql);
        SQLiteStatement updateStatement = db.compileStatement(updateSql);
        SQLiteStatement deleteStatement = db.compileStatement(deleteSql);


        db.beginTransaction();
        try {
            // The delete runs first inside the transaction, so from then on a primary key conflict
            // can come only from the same cal_event_id appearing twice in events. The catch then
            // updates that row, and the later item's values win. For example, items with ids 7, 9
            // and 7 leave two rows, and row 7 holds the third item's data.
            long deleted = deleteStatement.executeUpdateDelete();// delete
            Log.d("db", "delete:" + deleted);
            for (EventItem eventItem : events) {

                /*
                 `cal_event_id`, `event_title`, `event_description`, `created_date`, `allday`, `recurs`,
                 `event_start`, `event_end`, `event_duration`, `read_role`, `write_role`, `admin_role`,
                 `event_group_id`, `event_group_bg_color`, `event_group_fg_color`, `event_group_name`, `sport_id`, `sport_name`
                 */
                statement.clearBindings();
                statement.bindString(1, "" + eventItem.getCalEventId());
                if (eventItem.getEventTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, eventItem.getEventTitle());
                }
                if (eventItem.getEventDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, eventItem.getEventDescription());
                }
                statement.bindString(4, getDetailsDate(eventItem.getCreatedDate()));
                statement.bindLong(5, eventItem.getAllday() ? 1 : 0);
                statement.bindLong(6, eventItem.isRecurs() ? 1 : 0);
                statement.bindString(7, getDetailsDate2(eventItem.getEventStart()));
                statement.bindString(8, getDetailsDate2(eventItem.getEventEnd()));
                statement.bindString(9, eventItem.getEventDuration());
                statement.bindString(10, eventItem.getReadRole());
                statement.bindString(11, eventItem.getWriteRole());
                statement.bindString(12, eventItem.getAdminRole());
                statement.bindString(13, eventItem.getEventGroupId());
                if (eventItem.getEventGroupColor() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, eventItem.getEventGroupColor());
                }
                statement.bindNull(15);//fg color

                statement.bindString(16, eventItem.getEventGroupName());
                statement.bindString(17, eventItem.getSportId());
                statement.bindString(18, eventItem.getSportName());

                try {
                    statement.executeInsert();// insert


                } catch (SQLiteConstraintException e) {
                    // row already exists, update it instead
                    updateStatement.clearBindings();
                    if (eventItem.getEventTitle() == null) {
                        updateStatement.bindNull(1);
                    } else {
                        updateStatement.bindString(1, eventItem.getEventTitle());
                    }
                    if (eventItem.getEventDescription() == null) {
                        updateStatement.bindNull(2);
                    } else {
                        updateStatement.bindString(2, eventItem.getEventDescription());
                    }
                    updateStatement.bindString(3, getDetailsDate(eventItem.getCreatedDate()));


                    updateStatement.bindLong(4, eventItem.getAllday() ? 1 : 0);
                    updateStatement.bindLong(5, eventItem.isRecurs() ? 1 : 0);
                    updateStatement.bindString(6, getDetailsDate2(eventItem.getEventStart()));
                    updateStatement.bindString(7, getDetailsDate2(eventItem.getEventEnd()));


                    updateStatement.bindString(8, eventItem.getEventDuration());
                    updateStatement.bindString(9, eventItem.getReadRole());
                    updateStatement.bindString(10, eventItem.getWriteRole());
                    updateStatement.bindString(11, eventItem.getAdminRole());

                    updateStatement.bindString(12, eventItem.getEventGroupId());
                    if (eventItem.getEventGroupColor() == null) {
                        updateStatement.bindNull(13);
                    } else {
                        updateStatement.bindString(13, eventItem.getEventGroupColor());
                    }
                    updateStatement.bindString(14, eventItem.getEventGroupName());
                    updateStatement.bindString(15, eventItem.getSportId());
                    updateStatement.bindString(16, eventItem.getSportName());

                    updateStatement.bindString(17, "" + eventItem.getCalEventId());

                    updateStatement.executeUpdateDelete();// update
                }
            }
            // The transaction is marked successful only after every item is written. An exception
            // before this point makes endTransaction undo the delete as well, leaving the old rows
            // in place.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
            updateStatement.close();
            deleteStatement.close();
        }

    }// insertBulkDeleteEventList

    /**
     * Purges the database table
     */
    public void deleteEventList() {
        // Deletes all rows but keeps the table, so the read and write methods keep working on an
        // empty table afterwards.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(CALENDAR_MASTER_TABLE, null, null);

        closeDB(db);
    }

    /**
     * Converts a zone-less service timestamp of the form yyyy-MM-dd'T'HH:mm:ss into yyyy-MM-dd
     * HH:mm:ss without changing the zone. It never returns null: null, empty or unparseable input
     * gives an empty string. Because parse need not consume the whole string, text after the
     * seconds is ignored.
     */
    private String getDetailsDate(String date) {
        if (TextUtils.isEmpty(date)) return "";

        // New formatters are made on every call, because SimpleDateFormat instances are not
        // thread-safe and a shared one would need locking.
        SimpleDateFormat serviceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.US);
        try {
            Date d = serviceFormat.parse(date);
            return sdf.format(d);
        } catch (ParseException e) {
            // unparseable dates are stored as empty
        }
        return "";
    }

    /**
     * Works like getDetailsDate, but the input must end in a numeric zone offset such as +0000 or
     * -0530, read by pattern Z. The parsed instant is then formatted in the device's default time
     * zone. For example, 10:00:00+0000 is stored as 12:00:00 on a device two hours ahead. Input
     * without an offset fails to parse and yields an empty string.
     */
    private String getDetailsDate2(String date) {

        if (TextUtils.isEmpty(date)) return "";
        SimpleDateFormat serviceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.US);
        try {
            Date d = serviceFormat.parse(date);
            return sdf.format(d);
        } catch (ParseException e) {
            // unparseable dates are stored as empty
        }
        return "";
    }


    /**
     * Lists events per day for one month. The days start from the earliest start date among events
     * that start in year-month and end at the latest end date among events that end in it. month
     * must be two digits, as in 03, because strftime returns NULL for a malformed date and then no
     * day passes the filter. Returns null when nothing matches, including months where no event
     * starts or no event ends.
     */
    public ArrayList<EventItem> getEventsForTheMonth(String year, String month) {
        // day offsets 0..99 from the first of the month are built from two digit tables
        ArrayList<EventItem> groupings = null;
        // Same shape as getEventList, but with only two digit tables, so offsets run 0..99 from
        // the first of the month; for a=5 and b=1 the offset is 15, which gives the 16th. Both
        // bounds fall inside the month, so the days never leave it. An event that started in an
        // earlier month still appears on the days it covers within that range.
        String eventList = "select day,calendar_master.cal_event_id,calendar_master.event_title,calendar_master.event_description," +
                "calendar_master.created_date,calendar_master.allday," +
                " calendar_master.recurs," +
                "calendar_master.event_start," +
                "calendar_master.event_end," +
                "calendar_master.event_duration,calendar_master.event_group_id, calendar_master.event_group_name" +
                ",calendar_master.event_group_bg_color,calendar_master.sport_id,calendar_master.sport_name," +
                " CASE WHEN (DATE(event_start)<DATE(day)AND DATE(day)<DATE(event_end)) THEN 1 ELSE allday END as tallday" +
                " from (select distinct date(strftime('%Y-%m-%d',?),'+'||CAST(0+a+b*10 as 'VARCHAR')||' day') as day from (select 0 as a union select 1 union select 2 union select 3 union select 4 union select 5 union select 6 union select 7 union select 8 union select 9),(select 0 as b union select 1 union select 2 union select 3 union select 4 union select 5 union select 6 union select 7 union select 8 union select 9)" +
                "where  day between (select strftime('%Y-%m-%d',calendar_master.event_start) from calendar_master  where  strftime('%Y-%m',calendar_master.event_start) = ?  order by calendar_master.event_start asc limit 1)" +
                " and (select strftime('%Y-%m-%d',calendar_master.event_end) from calendar_master  where  strftime('%Y-%m',calendar_master.event_end) = ?  order by calendar_master.event_end desc limit 1)" +
                "order by day asc) as daysrow  INNER JOIN calendar_master on " +
                " (strftime('%Y-%m-%d',calendar_master.event_start)=daysrow.day  OR strftime('%Y-%m-%d',calendar_master.event_end)=daysrow.day) " +
                "OR  DATE(daysrow.day) BETWEEN DATE(calendar_master.event_start) AND DATE(calendar_master.event_end)" +
                " order by tallday desc,calendar_master.event_start asc ;";
        SQLiteDatabase db = getReadableDatabase();
        // Three positional values: the first of the month, used to build the day series, then the
        // year-month string for each bound's strftime('%Y-%m') filter.
        Cursor queryCursor = db.rawQuery(eventList, new String[]{
                year + "-" + month + "-01", year + "-" + month, year + "-" + month});

        if (queryCursor != null) {
            if (queryCursor.getCount() > 0) {
                groupings = new ArrayList<>();
                groupings.clear();
                queryCursor.moveToFirst();
                EventItem item;
                long lastCalEventID = -1;
                String lastDay = null;
                long currentCalEventId;
                do {
                    item = new EventItem();
                    currentCalEventId = queryCursor.getLong(queryCursor.getColumnIndex(CAL_EVENT_ID));
                    // The duplicate check and tallday work as in getEventList. Here keyDate is set
                    // first, and the id reuses the value already read from the cursor.
                    if (currentCalEventId != lastCalEventID || !queryCursor.getString(queryCursor.getColumnIndex("day")).equals(lastDay)) {
                        item.setKeyDate(queryCursor.getString(queryCursor.getColumnIndex("day")));
                        item.setCalEventId(currentCalEventId);
                        item.setEventTitle(queryCursor.getString(queryCursor.getColumnIndex(EVENT_TITLE)));
                        item.setEventDescription(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DESCRIPTION)));
                        item.setCreatedDate(queryCursor.getString(queryCursor.getColumnIndex(CREATED_DATE)));
                        item.setAllday(queryCursor.getInt(queryCursor.getColumnIndex(ALLDAY)) != 0);
                        item.setRecurs(queryCursor.getInt(queryCursor.getColumnIndex(RECURS)) != 0);

                        item.setTallday(queryCursor.getInt(queryCursor.getColumnIndex("tallday")) != 0);

                        item.setEventStart(queryCursor.getString(queryCursor.getColumnIndex(EVENT_START)));
                        item.setEventEnd(queryCursor.getString(queryCursor.getColumnIndex(EVENT_END)));
                        item.setEventDuration(queryCursor.getString(queryCursor.getColumnIndex(EVENT_DURATION)));


                        item.setEventGroupId(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_ID)));
                        item.setEventGroupColor(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_BG_COLOR)));
                        item.setEventGroupName(queryCursor.getString(queryCursor.getColumnIndex(EVENT_GROUP_NAME)));
                        item.setSportId(queryCursor.getString(queryCursor.getColumnIndex(SPORT_ID)));
                        item.setSportName(queryCursor.getString(queryCursor.getColumnIndex(SPORT_NAME)));

                        groupings.add(item);
                        lastCalEventID = currentCalEventId;
                        lastDay = item.getKeyDate();
                    }
                } while (queryCursor.moveToNext());
            }
            closeCursor(queryCursor);
        }
        closeDB(db);
        return groupings;
    }

    public ArrayList<EventItem> getWeekEventsForTheMonth(String year, String month) {

        return null;
    }
}
