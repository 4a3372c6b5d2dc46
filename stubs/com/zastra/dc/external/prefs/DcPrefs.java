// Stand-in for the ad SDK's preferences: the stamps are kept in SharedPreferences.
package com.zastra.dc.external.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DcPrefs {
    private static final String LAST_SHOW_TIME = "last_show_time";
    private static final String LAST_TRIGGER_TIME = "last_trigger_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dc_prefs", Context.MODE_PRIVATE);
    }

    /** 0 before any show. */
    public static long getLastShowTime(Context context) {
        return prefs(context).getLong(LAST_SHOW_TIME, 0);
    }

    public static void setLastShowTime(Context context, long time) {
        prefs(context).edit().putLong(LAST_SHOW_TIME, time).apply();
    }

    public static void setLastTriggerTime(Context context, long time) {
        prefs(context).edit().putLong(LAST_TRIGGER_TIME, time).apply();
    }
}
