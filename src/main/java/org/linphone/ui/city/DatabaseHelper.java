package org.linphone.ui.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The local property database: the search histories sousuoLs (id, Key, ssType) and fcwV2Ls (id, Key). */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "fcw.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sousuoLs (id INTEGER PRIMARY KEY AUTOINCREMENT, Key TEXT, ssType TEXT)");
        db.execSQL("CREATE TABLE fcwV2Ls (id INTEGER PRIMARY KEY AUTOINCREMENT, Key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
