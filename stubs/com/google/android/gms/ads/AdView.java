// Stand-in for the ad service's banner AdView (com.google.android.gms.ads): an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * This is a plain View here, while the library's AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
