package com.velvimex.xiaoshitongyidong.map.baidugis.module;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;

import java.util.ArrayList;
import java.util.List;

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

    /** Opens (and on first use creates) the database for reading and writing; while it is open, keeps it. */
    public void openDB() {
        db = getWritableDatabase();
    }

    /** Map history ("guide"): the map points whose details were looked at, newest last. */
    private static final String TABLE_GUIDE = "gis_guide";

    @Override
    public void onCreate(SQLiteDatabase database) {
        createGuideTable(database);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        createGuideTable(database);
    }

    private void createGuideTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GUIDE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user TEXT, camera_id TEXT, camera_name TEXT, point_type INTEGER, device_type INTEGER,"
                + " online INTEGER, can_live INTEGER, lat_e6 INTEGER, lng_e6 INTEGER, time INTEGER)");
    }

    /** Puts the point at the end of the user's map history (an earlier entry for it is dropped). */
    public void addGuide(String user, MGisCameraInfo info) {
        if (db == null || !db.isOpen() || info == null) {
            return;
        }
        db.delete(TABLE_GUIDE, "user = ? AND camera_id = ? AND point_type = ?",
                new String[] { user, info.cameraID, String.valueOf(info.cameraType) });
        ContentValues v = new ContentValues();
        v.put("user", user);
        v.put("camera_id", info.cameraID);
        v.put("camera_name", info.cameraName);
        v.put("point_type", info.cameraType);
        v.put("device_type", info.deviceType);
        v.put("online", info.isOnline ? 1 : 0);
        v.put("can_live", info.isCanLive ? 1 : 0);
        v.put("lat_e6", Math.round(info.latitude * 1000000d));
        v.put("lng_e6", Math.round(info.lontitude * 1000000d));
        v.put("time", System.currentTimeMillis());
        db.insert(TABLE_GUIDE, null, v);
    }

    /** The user's map history, newest first; coordinates are degrees x 1,000,000. */
    public List<MGisCameraInfo> getGuideList(String user) {
        List<MGisCameraInfo> list = new ArrayList<MGisCameraInfo>();
        if (db == null || !db.isOpen()) {
            return list;
        }
        Cursor c = db.query(TABLE_GUIDE, new String[] { "camera_id", "camera_name", "point_type", "device_type",
                "online", "can_live", "lat_e6", "lng_e6" }, "user = ?", new String[] { user }, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                MGisCameraInfo info = new MGisCameraInfo();
                info.cameraID = c.getString(0);
                info.cameraName = c.getString(1);
                info.cameraType = c.getInt(2);
                info.deviceType = c.getInt(3);
                info.isOnline = c.getInt(4) == 1;
                info.isCanLive = c.getInt(5) == 1;
                info.latitude = c.getLong(6);
                info.lontitude = c.getLong(7);
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }
}
