package com.synoro.messenger.freechat.messenger.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.synoro.messenger.freechat.messenger.StatisticDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The device's launchable apps by label; a tap launches the app and counts the launch. */
public class StatisticFragment extends ListFragment {
    private List<ResolveInfo> apps;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PackageManager packageManager = getActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        apps = packageManager.queryIntentActivities(launcher, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(packageManager));
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        launchApp(getActivity(), apps.get(position).activityInfo.packageName);
    }

    /** A package with no launch intent is neither started nor counted. */
    public static void launchApp(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return;
        }
        new StatisticDatabase(context).addLaunch(packageName);
        context.startActivity(launchIntent);
    }
}
