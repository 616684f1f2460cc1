package com.velvimex.xiaoshitongyidong.map.baidugis.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. The map screens open it (openDB) before use and read the open
 * database through the public field db.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    /** The open database, null until openDB. */
    public SQLiteDatabase db = null;

    public SQLiteHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    /** Opens (and on first use creates) the database for reading and writing. */
    public void openDB() {
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // No table is kept yet: the map screens read their data from the platform.
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }
}
