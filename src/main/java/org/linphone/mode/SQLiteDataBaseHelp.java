/*
 * Opens ltlinphone.db at version 1 and, only when the file is first created, builds the
 * msgdoundofflist table. SQLiteOpenHelper runs onCreate lazily, on the first getReadableDatabase
 * or getWritableDatabase call.
 */
package org.linphone.mode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. Table msgdoundofflist holds the user ids whose messages are muted.
 */
public class SQLiteDataBaseHelp extends SQLiteOpenHelper {

    private static final String DB_NAME = "ltlinphone.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; onCreate runs only
     * for new ones.
     */
    private static final int VERSION = 1;

    public SQLiteDataBaseHelp(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE msgdoundofflist (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
