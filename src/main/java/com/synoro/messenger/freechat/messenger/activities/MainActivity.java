package com.synoro.messenger.freechat.messenger.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;

import com.synoro.messenger.freechat.messenger.R;
import com.synoro.messenger.freechat.messenger.fragments.StatisticFragment;
import com.synoro.messenger.freechat.messenger.out.lock.MessengerSupportService;

/** Launcher screen: the app list, the app's notification and the support service. */
public class MainActivity extends AppCompatActivity {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "messenger";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new StatisticFragment())
                    .commit();
        }
        refreshNotification(this);
        startService(new Intent(this, MessengerSupportService.class));
    }

    /** Posts the ongoing notification, or replaces it; a tap opens MainActivity. */
    public static void refreshNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent openMain = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(appName)
                .setContentIntent(openMain)
                .setOngoing(true)
                .build());
    }
}
