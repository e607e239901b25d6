// Stand-in for Google Mobile Ads rewarded.RewardedAd: a load ends in onRewardedAdFailedToLoad (no fill) on the main
// thread, isLoaded() is false and show reports onRewardedAdFailedToShow; testFill makes loads succeed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    /** For tests: when true a load calls onRewardedAdLoaded, and show then calls opened, earned reward and closed. */
    public static boolean testFill;

    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /**
     * The outcome depends only on testFill, never on the request or ad unit, unlike Google Mobile
     * Ads.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = testFill;
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(new LoadAdError(3));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        boolean shown = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem());
                callback.onRewardedAdClosed();
            } else {
                callback.onRewardedAdFailedToShow(new AdError());
            }
        });
    }
}
