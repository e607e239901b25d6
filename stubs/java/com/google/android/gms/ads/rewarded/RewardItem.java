// Stand-in for Google Mobile Ads rewarded.RewardItem: the reward passed to onUserEarnedReward.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the Google Mobile Ads class has getType() and getAmount().
 */
public class RewardItem {
}
