package com.synoro.messenger.freechat.messenger.out.lock;

/** Lock screen state read by the usage results screen; false while no lock screen shows. */
public class LockScreenLauncher {
    public static boolean isShowing;
}
