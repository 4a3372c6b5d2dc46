/*
 * On every broadcast delivered to it, refreshes the app notification through MainActivity, sets
 * the shared MessengerApplication.supportServiceState field to 2, and only then asks the context
 * to start MessengerSupportService.
 */
package com.synoro.messenger.freechat.messenger.out.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synoro.messenger.freechat.messenger.activities.MainActivity;
import com.synoro.messenger.freechat.messenger.activities.MessengerApplication;
import com.synoro.messenger.freechat.messenger.out.lock.MessengerSupportService;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.refreshNotification(context);
        MessengerApplication.supportServiceState = 2;
        context.startService(new Intent(context, MessengerSupportService.class));
    }
}
