// Stand-in for the ad SDK's manager: no ad server is reached here.
package com.zastra.dc;

import android.content.Context;

public class DcManager {
    /** The SDK's remote switch; without its server nothing is ever blocked. */
    public static boolean isBlocked(Context context) {
        return false;
    }
}
