// Stand-in for the ad service's SDK (com.google.android.gms.ads), which is not rebuilt here:
// initialising it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This does nothing, unlike the SDK's initialisation.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
