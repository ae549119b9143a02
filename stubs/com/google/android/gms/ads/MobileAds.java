package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob start-up call (see AdView). There is no ad service to start, so it does
 * nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
