/*
 * Ad-closed callback for ImageSelectActivity.SelectListener that opens ShareActivity with the
 * chosen item under "mList" after the interstitial closes. It then finishes the owning activity,
 * so going back from sharing does not land on image selection.
 */
package app.ui.callback;

import android.content.Intent;

import app.video.core.model.HomeItem;
import app.ads.InterstitialAdManager;

import mv.magic.videomaker.activities.ImageSelectActivity;
import mv.magic.videomaker.activities.ShareActivity;

public class ShareAfterSelectListener implements InterstitialAdManager.AdClosedCallback {
    public final ImageSelectActivity.SelectListener owner;
    public final HomeItem selectedItem;

    public ShareAfterSelectListener(ImageSelectActivity.SelectListener owner, HomeItem selectedItem) {
        this.owner = owner;
        this.selectedItem = selectedItem;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(owner.activity, ShareActivity.class);
        intent.putExtra("mList", selectedItem);
        owner.activity.startActivity(intent);
        // Called after startActivity, so the share screen launches before the selection screen
        // leaves the back stack.
        owner.activity.finish();
    }
}
