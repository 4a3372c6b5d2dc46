/*
 * Shows a list whose first row holds an ad container, whose second row is the chart layout, and
 * whose remaining rows each show one tracked app with its name, icon and launch count. The int
 * passed to start() as "position", 48 by default, picks which pair of ids is used with
 * AdCacheService: 48 and 49, or 50 and 51. That pair serves the preload, the top container and the
 * interstitial shown on leaving. onCreate can finish at once, before any layout is set; otherwise
 * the adapter is rebuilt from the database on every resume. Tapping an app row opens that app
 * after interstitial 8 is dismissed, and leaving by Up or Back opens MainActivity.
 */
package com.synoro.messenger.freechat.messenger.out.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.messenger.freechat.messenger.AppLaunchStat;
import com.synoro.messenger.freechat.messenger.R;
import com.synoro.messenger.freechat.messenger.activities.MainActivity;
import com.synoro.messenger.freechat.messenger.fragments.StatisticFragment;
import com.synoro.messenger.freechat.messenger.out.lock.LockScreenLauncher;
import com.umeng.analytics.MobclickAgent;
import com.zastra.dc.DcManager;
import com.zastra.dc.external.prefs.DcPrefs;
import com.zastra.dc.internal.ad.interstitial.listener.AdDismissListener;
import com.zastra.dc.internal.bean.LocationInfoBean;
import com.zastra.dc.internal.service.AdCacheService;

import java.util.HashMap;
import java.util.List;

public class StatisticResultActivity extends AppCompatActivity {
    private PackageManager packageManager;
    private RecyclerView recyclerView;
    /**
     * Set from the launch extra in onCreate; the code only ever tells 48 apart from any other
     * value.
     */
    private int entryPosition = 48;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, which Android requires when
     * starting an activity from outside an activity.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, StatisticResultActivity.class);
        starter.putExtra("position", position);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads for the chosen pair are requested before the close check below, so they are loaded
        // even when the screen finishes at once.
        entryPosition = getIntent().getIntExtra("position", 48);
        if (entryPosition == 48) {
            AdCacheService.loadAd(48);
            AdCacheService.loadAd(49);
        } else {
            AdCacheService.loadAd(50);
            AdCacheService.loadAd(51);
        }
        long lastShowTime = DcPrefs.getLastShowTime(getApplicationContext());
        // Close at once if shown less than 10 seconds ago or showing is blocked
        if(System.currentTimeMillis() - lastShowTime < 10 * 1000 || DcManager.isBlocked(getApplicationContext()) || LockScreenLauncher.isShowing) {
            finish();
            return;
        }
        // Both times are stamped only once the screen is really shown, so an early finish leaves
        // the 10 second window unchanged.
        DcPrefs.setLastShowTime(getApplicationContext(), System.currentTimeMillis());
        DcPrefs.setLastTriggerTime(getApplicationContext(), System.currentTimeMillis());
        setContentView(R.layout.activity_statistic_result);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.home_usage_statistics);

        packageManager = getPackageManager();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_decoration));
        recyclerView.addItemDecoration(dividerItemDecoration);

        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("country", locationInfoBean.getCountry());
        // The analytics event labels 48 as "unlock" and every other value as "apkclean", together
        // with the country from LocationInfoBean.
        hashMap.put("position", entryPosition == 48 ? "unlock" : "apkclean");
        MobclickAgent.onEvent(this, "enter_" + this.getClass().getSimpleName() + "_activity_count", hashMap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // MainActivity is started before this screen finishes, and then the leaving
                // interstitial is requested with the application context.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                showLeavingInterstitial();
                break;
        }
        // The super call still runs for every item, including home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same sequence as Up: open MainActivity, let the default back handling finish this
        // screen, then show the leaving interstitial.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        showLeavingInterstitial();
    }

    /**
     * Reads the launch list once and captures it, so the rows reflect the database as it was at
     * this call until the next resume. recyclerView stays null when onCreate returned early, which
     * the check below covers.
     */
    private void loadAppList() {
        final List<AppLaunchStat> launches = UsageStats.getUsageList(getApplicationContext());
        if (recyclerView != null) {
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    if (viewType == 0) {
                        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_ad, parent, false);
                        // Each ad holder carries the entry position so bindAd can pick container
                        // id 48 or 50.
                        return new AdViewHolder(adView, entryPosition);
                    } else if (viewType == 1) {
                        View chartView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_chart, parent, false);
                        return new ChartViewHolder(chartView);
                    }
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_usage, parent, false);
                    return new AppViewHolder(view, packageManager);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == 0) {
                        ((AdViewHolder) holder).bindAd();
                    } else if (itemViewType != 1) {
                        // Rows 0 and 1 are the ad and the chart, so adapter position 2 maps to
                        // launches.get(0) and the last position, launches.size() + 1, to the last
                        // entry.
                        final AppLaunchStat launchStat = launches.get(position - 2);
                        ((AppViewHolder) holder).bind(launchStat);
                        ((AppViewHolder) holder).rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // Launch the app after the interstitial, or at once if none was shown
                                if(!AdCacheService.showInterstitial(8, view.getContext(), new AdDismissListener() {

                                    @Override
                                    public void onDismissed() {
                                        // After a dismissal, id 8 is released and loaded again so
                                        // that a later tap can show another interstitial.
                                        StatisticFragment.launchApp(view.getContext(), launchStat.getPackageName());
                                        AdCacheService.releaseAd(8);
                                        AdCacheService.loadAd(8);
                                    }
                                })) {
                                    StatisticFragment.launchApp(view.getContext(), launchStat.getPackageName());
                                }
                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // Two fixed rows come before the app rows, so an empty list still yields the
                    // ad and chart rows.
                    return launches.size() + 2;
                }

                @Override
                public int getItemViewType(int position) {
                    if (position == 0) return 0;
                    else if (position == 1) return 1;
                    else return 2;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers building the adapter until after onResume returns; a new adapter is set
        // on every resume, which rereads the launches.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadAppList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases only the id used by the top container, 48 or 50; this also runs when onCreate
        // finished early.
        AdCacheService.releaseAd(entryPosition == 48 ? 48 : 50);
        super.onDestroy();
    }

    /**
     * Shows the leaving interstitial from the pair picked at entry, 49 or 51, and on dismissal
     * releases it and loads it again.
     */
    private void showLeavingInterstitial() {
        if (entryPosition == 48) {
            AdCacheService.showInterstitial(49, getApplicationContext(), new AdDismissListener() {

                @Override
                public void onDismissed() {
                    AdCacheService.releaseAd(49);
                    AdCacheService.loadAd(49);
                }
            });
        } else {
            AdCacheService.showInterstitial(51, getApplicationContext(), new AdDismissListener() {

                @Override
                public void onDismissed() {
                    AdCacheService.releaseAd(51);
                    AdCacheService.loadAd(51);
                }
            });
        }
    }

    /**
     * Holds the top row's FrameLayout; bindAd asks AdCacheService to fill it with id 48 when the
     * screen was entered with 48, and with id 50 otherwise.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout adContainer;
        private final int adPosition;

        public AdViewHolder(View itemView, int position) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            adPosition = position;
        }

        public void bindAd() {
            if (adPosition == 48) AdCacheService.showInContainer(48, adContainer);
            else AdCacheService.showInContainer(50, adContainer);
        }
    }

    /**
     * Binds nothing; the chart row's layout is shown as inflated.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        public ChartViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * rowView is the whole item view and receives the click listener set in onBindViewHolder.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, launchCountView;
        ImageView logoView;

        View rowView;

        private final PackageManager packageManager;

        public AppViewHolder(View itemView, PackageManager packageManager) {
            super(itemView);
            rowView = itemView;
            logoView = rowView.findViewById(R.id.logo);
            nameView = rowView.findViewById(R.id.app_name);
            launchCountView = rowView.findViewById(R.id.launch_count);
            this.packageManager = packageManager;
        }

        /**
         * Holders are recycled, so when the package is not found the name falls back to the
         * package name and the icon is cleared. The launch count is always set.
         */
        void bind(AppLaunchStat usage) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(usage.getPackageName(), PackageManager.GET_META_DATA);
                nameView.setText(packageManager.getApplicationLabel(info));
                Drawable icon = packageManager.getApplicationIcon(info);
                logoView.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                nameView.setText(usage.getPackageName());
                logoView.setImageDrawable(null);
            }
            // Concatenating with an empty string turns the int count into text, so setText gets a
            // CharSequence rather than an int taken as a resource id.
            launchCountView.setText("" + usage.getLaunchCount());
        }

    }
}
