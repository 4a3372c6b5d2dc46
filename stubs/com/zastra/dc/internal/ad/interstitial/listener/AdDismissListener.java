// Stand-in for the ad SDK's interstitial listener.
package com.zastra.dc.internal.ad.interstitial.listener;

public interface AdDismissListener {
    void onDismissed();
}
