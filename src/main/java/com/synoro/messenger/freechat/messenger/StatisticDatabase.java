package com.synoro.messenger.freechat.messenger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Launch counts per package, one row each. */
public class StatisticDatabase extends SQLiteOpenHelper {

    public StatisticDatabase(Context context) {
        super(context, "statistic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE launches (package_name TEXT PRIMARY KEY, launch_count INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All tracked apps, most launched first. */
    public List<AppLaunchStat> getAllLaunches() {
        List<AppLaunchStat> launches = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT package_name, launch_count FROM launches ORDER BY launch_count DESC", null);
        try {
            while (cursor.moveToNext()) {
                launches.add(new AppLaunchStat(cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
            close();
        }
        return launches;
    }

    /** The first launch of a package inserts it with 1, each later one adds 1. */
    public void addLaunch(String packageName) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO launches (package_name, launch_count) VALUES (?, 0)", new Object[]{packageName});
        db.execSQL("UPDATE launches SET launch_count = launch_count + 1 WHERE package_name = ?", new Object[]{packageName});
        close();
    }
}
