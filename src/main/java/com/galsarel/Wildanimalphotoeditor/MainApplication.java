/*
 * Keeps one app-open ad for the whole process. onCreate starts a load, and its callback either
 * stores the ad in appOpenAd or clears it on failure. showAdIfAvailable shows that ad; when none
 * is ready it calls the listener at once and starts a fresh load. When a show ends, dismissed or
 * failed, the ad is dropped and another load begins, so each ad is shown once.
 */
package com.galsarel.Wildanimalphotoeditor;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Loads the app-open ad at start and shows it when asked, if one is loaded. */
public class MainApplication extends Application {

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Set by the load callback, which arrives some time after loadAd. Null means nothing is ready
     * to show.
     */
    private AppOpenAd appOpenAd;
    /**
     * True from show() until the dismiss or fail callback. While it is set, a second call returns
     * at once and its listener is never called.
     */
    private boolean isShowingAd;

    @Override
    public void onCreate() {
        super.onCreate();
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(this, getString(R.string.interstial), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    /** The listener runs when the ad is dismissed, when it fails to show, and when none is loaded. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            loadAd();
            return;
        }
        // The callback is set before show, so that the end of the ad clears both fields, runs the
        // listener and reloads.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
