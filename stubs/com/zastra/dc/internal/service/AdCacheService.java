// Stand-in for the ad SDK's ad cache: there is no ad network, only the set of loaded slots.
package com.zastra.dc.internal.service;

import android.content.Context;
import android.widget.FrameLayout;

import com.zastra.dc.internal.ad.interstitial.listener.AdDismissListener;

import java.util.HashSet;
import java.util.Set;

public class AdCacheService {
    private static final Set<Integer> loadedSlots = new HashSet<>();

    public static void loadAd(int slot) {
        loadedSlots.add(slot);
    }

    public static void releaseAd(int slot) {
        loadedSlots.remove(slot);
    }

    /**
     * False for a slot that is not loaded. A loaded slot stands for an interstitial shown and
     * closed at once: the listener is told and true is returned.
     */
    public static boolean showInterstitial(int slot, Context context, AdDismissListener listener) {
        if (!loadedSlots.contains(slot)) {
            return false;
        }
        listener.onDismissed();
        return true;
    }

    /** No ad to show: the container stays empty. */
    public static void showInContainer(int slot, FrameLayout container) {
    }
}
