package com.synoro.messenger.freechat.messenger.activities;

import android.app.Application;

public class MessengerApplication extends Application {
    /** Set to 2 by BootReceiver when it starts MessengerSupportService. */
    public static int supportServiceState;
}
