/*
 * Loads and shows AdMob rewarded video ads through one shared RewardedAd. showRewardAd shows a
 * loaded ad and reports through RewardCallback whether the user earned the reward. When nothing is
 * loaded, it starts a load and reports failure at once, so an earlier loadRewardAd call is what
 * lets a first show succeed.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;

public class RewardAdManager {

    public static RewardedAd rewardedAd;
    /**
     * Set by onUserEarnedReward and cleared at each show and each ad open, so the value passed to
     * onAdDismissed covers only the ad just shown.
     */
    public boolean rewardEarned = false;
    public Activity activity;
    public static RewardCallback rewardCallback;

    public interface RewardCallback {
        void onAdFailedToShow();

        void onAdDismissed(boolean isReward);
    }


    public void loadRewardAd(Activity activity) {
        rewardedAd = new RewardedAd(activity, activity.getResources().getString(R.string.reward_video));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError error) {
            }
        };
        // Every load request is counted, successful or not, and the close handler compares this
        // count with "reward_count".
        MyApplication.googleRewardCount++;
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    public void showRewardAd(Activity activity, RewardCallback callback) {
        this.activity = activity;
        this.rewardCallback = callback;
        rewardEarned = false;
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    // Ad dismissed: reload while under the configured count, then report the result
                    int rewardCount = (Integer) PrefsManager.getInstance().get("reward_count");
                    Log.e("showRewardAd onError: ", "rewardCount => " + rewardCount);
                    // Reloads only while fewer requests than "reward_count" have been made. With
                    // reward_count 3 and two loads so far, closing triggers a third load, and
                    // later closes no longer reload.
                    if (MyApplication.googleRewardCount < rewardCount) {
                        loadRewardAd(RewardAdManager.this.activity);
                    }
                    if (rewardCallback != null) {
                        rewardCallback.onAdDismissed(rewardEarned);
                    }
                }

                @Override
                public void onRewardedAdOpened() {
                    rewardEarned = false;
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardEarned = true;
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    if (rewardCallback != null) {
                        rewardCallback.onAdFailedToShow();
                    }
                }
            };

            rewardedAd.show(activity, rewardedAdCallback);

        } else {
            // A missing ad is requested regardless of the count cap, and the caller is told at
            // once that nothing was shown.
            loadRewardAd(activity);
            if (rewardCallback != null) {
                rewardCallback.onAdFailedToShow();
            }
        }

    }

}
