/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that is
 * not rebuilt here. It never fills: every load answers onAdFailedToLoad, posted to the main looper.
 * No network is used.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Shows nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
