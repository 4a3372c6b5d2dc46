package com.synoro.messenger.freechat.messenger.out.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.synoro.messenger.freechat.messenger.out.statistic.StatisticResultActivity;

/** While running, each unlock opens the usage results as entry 48 ("unlock"). */
public class MessengerSupportService extends Service {
    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StatisticResultActivity.start(context, 48);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // USER_PRESENT reaches only receivers registered at run time
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
