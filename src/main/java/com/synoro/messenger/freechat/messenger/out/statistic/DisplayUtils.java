package com.synoro.messenger.freechat.messenger.out.statistic;

import android.content.res.Resources;
import android.util.TypedValue;

/** dp and sp sizes in pixels for the current display. */
class DisplayUtils {
    static float dpToPx(Resources resources, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    static float spToPx(Resources resources, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
