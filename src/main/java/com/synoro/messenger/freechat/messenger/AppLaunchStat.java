package com.synoro.messenger.freechat.messenger;

/** One tracked app: its package name and how often it was launched from this app. */
public class AppLaunchStat {
    private final String packageName;
    private final int launchCount;

    public AppLaunchStat(String packageName, int launchCount) {
        this.packageName = packageName;
        this.launchCount = launchCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLaunchCount() {
        return launchCount;
    }
}
