/*
 * Static helpers that each build a new StatisticDatabase and read every launch record through
 * getUsageList. From that list they derive the app count, the summed launch count, or per-app
 * sweep angles for the ring chart.
 */
package com.synoro.messenger.freechat.messenger.out.statistic;

import android.content.Context;

import com.synoro.messenger.freechat.messenger.AppLaunchStat;
import com.synoro.messenger.freechat.messenger.StatisticDatabase;

import java.util.List;

/** Launch counts of the tracked apps, read from the statistic database. */
class UsageStats {
    static public int getCount(Context context) {
        return getUsageList(context).size();
    }

    static public int getTotalUsage(Context context) {
        int result = 0;

        List<AppLaunchStat> usageList = getUsageList(context);

        for (AppLaunchStat usage : usageList) {
            result += usage.getLaunchCount();
        }
        return result;
    }

    static public float[] getUsageRatios(Context context) {
        int total = 0;
        List<AppLaunchStat> usageList = getUsageList(context);

        for(AppLaunchStat usage: usageList) {
            total += usage.getLaunchCount();
        }

        int count = usageList.size();
        float[] ratios = new float[count];
        // A zero total leaves every angle at 0 and avoids dividing by zero.
        if(total != 0) {
            for(int i = 0; i < count; i++) {
                // Integer division gives whole degrees rounded down, so the sum can fall short of
                // 360: counts 1, 1, 1 and 4 give 51, 51, 51 and 205, totalling 358.
                ratios[i] =  (360 * usageList.get(i).getLaunchCount()) / total;
            }
        }
        return ratios;
    }

    static public List<AppLaunchStat> getUsageList(Context context) {
        StatisticDatabase db = new StatisticDatabase(context);
        return db.getAllLaunches();
    }
}
