/*
 * Reads the SQLite schema and table contents for display. getTableNameList lists the table names
 * held in sqlite_master, and getDataFromTable renders one named table as an HTML string. Each
 * method opens a connection with the inherited getReadableDatabase and closes it with closeDB
 * before returning, so no connection is kept between calls.
 */
package calendar.roster.servicesgateway.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TableDatabase extends CalendarDatabase {

    public TableDatabase(Context context) {
        super(context);
    }

    /**
     * Returns null rather than an empty list when no table exists, so a caller that iterates the
     * result has to handle null.
     */
    public ArrayList<String> getTableNameList() {
        ArrayList<String> arrayList = null;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        // Binding "table" to the placeholder drops the index, view and trigger rows that
        // sqlite_master also holds.
        cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[]{"table"});
        if (cursor != null && cursor.getCount() > 0) {
            arrayList = new ArrayList<>();
            arrayList.clear();
            cursor.moveToFirst();

            // The do-while reads the current row before advancing, which relies on the count check
            // above guaranteeing that a first row exists.
            do {
                arrayList.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
            closeCursor(cursor);
        }

        closeDB(sqLiteDatabase);
        return arrayList;
    }

    /**
     * Emits a header row of column names, then one row per record. For a table with columns id and
     * title and two records, that is three rows of two cells each. An empty table gets one "No
     * record found." cell in place of any data.
     */
    public String getDataFromTable(String tableName) {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        StringBuilder sbHtml = new StringBuilder();

        sbHtml.append("<html><body><table border='1'>");
        sbHtml.append("<tr>");
        cursor = sqLiteDatabase.query(tableName, null, null, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            // The names are kept so that each cell is fetched by name, in the same order as the
            // header.
            ArrayList<String> arrColumn = new ArrayList<>();
            arrColumn.clear();
            for(int i = 0; i < cursor.getColumnCount(); i++) {
                sbHtml.append("<td>");
                sbHtml.append(cursor.getColumnName(i));

                arrColumn.add(cursor.getColumnName(i));
                sbHtml.append("</td>");
            }
            sbHtml.append("</tr>");
            cursor.moveToFirst();

            do {
                sbHtml.append("<tr>");
                for(int i = 0; i < arrColumn.size(); i++) {
                    sbHtml.append("<td>");
                    sbHtml.append(cursor.getString(cursor.getColumnIndex(arrColumn.get(i))));
                    sbHtml.append("</td>");
                }

                sbHtml.append("</tr>");
            } while (cursor.moveToNext());
        } else {
            sbHtml.append("<tr>");
            sbHtml.append("<td>");
            sbHtml.append("No record found.");
            sbHtml.append("</td>");
            sbHtml.append("</tr>");
        }
        closeCursor(cursor);

        sbHtml.append("</table></body></html>");

        closeDB(sqLiteDatabase);

        return sbHtml.toString();
    }
}
