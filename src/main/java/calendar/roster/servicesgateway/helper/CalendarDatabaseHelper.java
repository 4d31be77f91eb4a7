/*
 * Opens calendardatabase.db at schema version 1 through SQLiteOpenHelper and offers guarded close
 * helpers for cursors and connections. onCreate and onUpgrade are empty, so this helper creates no
 * tables itself.
 */
package calendar.roster.servicesgateway.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalendarDatabaseHelper extends SQLiteOpenHelper {

    public static String dbName = "calendardatabase.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which here leaves the schema as it
     * is.
     */
    private static int dbVersion = 1;

    public CalendarDatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Checking isClosed first leaves a cursor that was already closed untouched.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor.isClosed() == false) {
            cursor.close();
        }
    }

    public void closeDB(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
