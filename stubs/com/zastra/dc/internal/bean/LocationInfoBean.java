// Stand-in for the ad SDK's location bean: the country comes from the device's locale.
package com.zastra.dc.internal.bean;

import android.content.Context;

public class LocationInfoBean {
    private final String country;

    public LocationInfoBean(Context context) {
        country = context.getResources().getConfiguration().locale.getCountry();
    }

    public String getCountry() {
        return country;
    }
}
