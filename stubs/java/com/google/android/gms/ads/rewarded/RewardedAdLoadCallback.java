// Stand-in for Google Mobile Ads rewarded.RewardedAdLoadCallback: no-op callbacks the app overrides (loaded, failed
// to load).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError error) {
    }
}
