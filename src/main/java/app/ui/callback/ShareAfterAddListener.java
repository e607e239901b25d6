/*
 * Ad-closed callback for ImageSelectActivity.AddListener that opens ShareActivity with the chosen
 * item under "mList" once the interstitial is gone. It then finishes the image-select screen, so
 * going back from sharing skips it.
 */
package app.ui.callback;

import android.content.Intent;

import app.video.core.model.HomeItem;
import app.ads.InterstitialAdManager;

import mv.magic.videomaker.activities.ImageSelectActivity;
import mv.magic.videomaker.activities.ShareActivity;

public class ShareAfterAddListener implements InterstitialAdManager.AdClosedCallback {
    public final ImageSelectActivity.AddListener owner;
    public final HomeItem selectedItem;

    public ShareAfterAddListener(ImageSelectActivity.AddListener owner, HomeItem selectedItem) {
        this.owner = owner;
        this.selectedItem = selectedItem;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(owner.activity, ShareActivity.class);
        intent.putExtra("mList", selectedItem);
        owner.activity.startActivity(intent);
        // Finishing after the start removes the selection screen from the back stack.
        owner.activity.finish();
    }
}
