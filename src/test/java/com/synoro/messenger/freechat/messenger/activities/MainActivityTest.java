package com.synoro.messenger.freechat.messenger.activities;

import static com.synoro.messenger.freechat.messenger.out.statistic.StatisticResultActivityTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.synoro.messenger.freechat.messenger.StatisticDatabase;
import com.synoro.messenger.freechat.messenger.out.lock.MessengerSupportService;
import com.synoro.messenger.freechat.messenger.out.lock.view.BootReceiver;
import com.synoro.messenger.freechat.messenger.out.statistic.StatisticResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int notificationCount() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private void assertServiceStarted() {
        assertEquals(MessengerSupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void listsLaunchableAppsAndLaunchesTheTappedOne() throws Exception {
        installApp("com.example.alpha", "Alpha");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertServiceStarted();
        assertEquals(1, notificationCount());
        ListView listView = ((ListFragment) activity.getSupportFragmentManager().getFragments().get(0)).getListView();
        int position = -1;
        for (int i = 0; i < listView.getCount(); i++) {
            if ("Alpha".equals(listView.getItemAtPosition(i).toString())) position = i;
        }
        listView.performItemClick(null, position, position);

        assertEquals("com.example.alpha", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, new StatisticDatabase(app).getAllLaunches().get(0).getLaunchCount());
    }

    @Test
    public void bootStartsTheServiceAndPostsTheNotification() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(2, MessengerApplication.supportServiceState);
        assertServiceStarted();
        assertEquals(1, notificationCount());
    }

    @Test
    public void unlockOpensTheUsageResults() {
        Robolectric.buildService(MessengerSupportService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StatisticResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(48, started.getIntExtra("position", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
