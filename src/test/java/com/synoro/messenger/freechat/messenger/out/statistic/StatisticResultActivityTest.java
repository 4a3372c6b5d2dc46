package com.synoro.messenger.freechat.messenger.out.statistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synoro.messenger.freechat.messenger.R;
import com.synoro.messenger.freechat.messenger.StatisticDatabase;
import com.synoro.messenger.freechat.messenger.activities.MainActivity;
import com.synoro.messenger.freechat.messenger.out.lock.LockScreenLauncher;
import com.zastra.dc.external.prefs.DcPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StatisticResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Registers an app with a launcher activity, so its name, icon and launch intent resolve. */
    public static void installApp(String packageName, String label) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(packageManager).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, filter);
    }

    private void launch(String packageName, int times) {
        for (int i = 0; i < times; i++) {
            new StatisticDatabase(app).addLaunch(packageName);
        }
    }

    private ActivityController<StatisticResultActivity> open() {
        StatisticResultActivity.start(app, 48);
        ActivityController<StatisticResultActivity> controller =
                Robolectric.buildActivity(StatisticResultActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static RecyclerView list(StatisticResultActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView;
    }

    private static String text(RecyclerView recyclerView, int position, int id) {
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        LockScreenLauncher.isShowing = false;
    }

    @Test
    public void showsAdChartAndAppsMostLaunchedFirst() throws Exception {
        installApp("com.example.alpha", "Alpha");
        installApp("com.example.beta", "Beta");
        launch("com.example.alpha", 1);
        launch("com.example.beta", 3);

        RecyclerView recyclerView = list(open().get());

        assertEquals(4, recyclerView.getAdapter().getItemCount());
        assertTrue(recyclerView.findViewHolderForAdapterPosition(0) instanceof StatisticResultActivity.AdViewHolder);
        assertTrue(recyclerView.findViewHolderForAdapterPosition(1) instanceof StatisticResultActivity.ChartViewHolder);
        assertEquals("Beta", text(recyclerView, 2, R.id.app_name));
        assertEquals("3", text(recyclerView, 2, R.id.launch_count));
        assertEquals("Alpha", text(recyclerView, 3, R.id.app_name));
        assertEquals("1", text(recyclerView, 3, R.id.launch_count));
    }

    @Test
    public void tappingAnAppStartsItAndCountsTheLaunchOnResume() throws Exception {
        installApp("com.example.alpha", "Alpha");
        launch("com.example.alpha", 2);
        ActivityController<StatisticResultActivity> controller = open();

        list(controller.get()).findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals("com.example.alpha", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(list(controller.get()), 2, R.id.launch_count));
    }

    @Test
    public void closesAtOnceWhenShownLately() {
        DcPrefs.setLastShowTime(app, System.currentTimeMillis() - 5000);
        assertTrue(open().get().isFinishing());

        DcPrefs.setLastShowTime(app, 0);
        LockScreenLauncher.isShowing = true;
        assertTrue(open().get().isFinishing());

        LockScreenLauncher.isShowing = false;
        long before = System.currentTimeMillis();
        assertFalse(open().get().isFinishing());
        assertTrue(DcPrefs.getLastShowTime(app) >= before);
    }

    @Test
    public void upAndBackOpenMainActivity() {
        StatisticResultActivity activity = open().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        DcPrefs.setLastShowTime(app, 0);
        activity = open().get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartDrawsFirstSliceInPrimaryColour() {
        launch("com.example.alpha", 3);
        launch("com.example.beta", 1);
        FrameLayout row = (FrameLayout) LayoutInflater.from(app).inflate(R.layout.item_app_result_chart, null);
        // From layout XML, and built from code with one argument.
        for (View chart : new View[]{row.getChildAt(0), new Chart(app)}) {
            int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
            chart.measure(size, size);
            chart.layout(0, 0, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            chart.draw(new Canvas(bitmap));

            // The first slice, 270°, runs clockwise from the top past 3 o'clock, where the ring is
            // centred 14 px inside the edge.
            assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), bitmap.getPixel(186, 100));
        }
    }

    @Test
    public void usageFiguresAreTotalAndWholeDegreesRoundedDown() {
        launch("com.example.alpha", 1);
        launch("com.example.beta", 2);
        launch("com.example.gamma", 4);

        assertEquals(7, UsageStats.getTotalUsage(app));
        assertArrayEquals(new float[]{205, 102, 51}, UsageStats.getUsageRatios(app), 0f);
    }
}
