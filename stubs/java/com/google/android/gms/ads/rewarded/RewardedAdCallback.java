// Stand-in for Google Mobile Ads rewarded.RewardedAdCallback: no-op callbacks the app overrides (closed, opened,
// user earned reward, failed to show).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public class RewardedAdCallback {
    public void onRewardedAdClosed() {
    }

    public void onRewardedAdOpened() {
    }

    public void onUserEarnedReward(RewardItem reward) {
    }

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
