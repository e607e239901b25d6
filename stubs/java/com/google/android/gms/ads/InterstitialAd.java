// Stand-in for Google Mobile Ads InterstitialAd: a load ends in onAdFailedToLoad (no fill) on the main thread,
// isLoaded() is false and show() does nothing; testFill makes loads succeed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** For tests: when true a load calls onAdLoaded, and show() then calls onAdOpened and onAdClosed. */
    public static boolean testFill;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here. The library throws when loadAd runs before an ad unit id is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = testFill;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError(3));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onAdOpened();
                listener.onAdClosed();
            });
        }
    }
}
