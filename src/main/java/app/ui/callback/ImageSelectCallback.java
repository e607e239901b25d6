/*
 * Reward-ad callback for ImageSelectActivity that starts video encoding once the ad is out of the
 * way. Earning the reward or a failed show both clear the first-pass flag, show the progress
 * layout and trigger encoding through the activity's static accessors; dismissal without a reward
 * does nothing.
 */
package app.ui.callback;

import android.view.View;

import app.ads.RewardAdManager;

import mv.magic.videomaker.activities.ImageSelectActivity;

public class ImageSelectCallback implements RewardAdManager.RewardCallback {
    public final ImageSelectActivity activity;

    public ImageSelectCallback(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissed(boolean isRewarded) {
        if (isRewarded) {
            ImageSelectActivity.setFirstPass(activity, false);
            ImageSelectActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
            ImageSelectActivity.triggerEncode(activity);
        }
    }

    @Override
    public void onAdFailedToShow() {
        // A failed ad takes the same path as a rewarded one, so the user still gets the encode.
        ImageSelectActivity.setFirstPass(activity, false);
        ImageSelectActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
        ImageSelectActivity.triggerEncode(activity);
    }
}
