/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that is
 * not rebuilt here. It never fills: every load answers onAdFailedToLoad, posted to the main looper.
 * No network is used.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** Posts the stand-in's only answer to a load, no fill, to the main looper. */
    public static void noFill(Runnable failure) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(failure);
    }
}
