/*
 * Ad-closed callback that opens FullScreenActivity for one chosen home item once the interstitial
 * is gone. It passes the video width under "width" and the whole item under "mList", and gets the
 * activity through HomeVideoAdapter's static accessor.
 */
package app.home.adapter;

import android.content.Intent;

import app.video.core.model.HomeItem;
import app.ads.InterstitialAdManager;

import mv.magic.videomaker.activities.FullScreenActivity;

public class FullScreenOpener implements InterstitialAdManager.AdClosedCallback {
    public final HomeVideoAdapter owner;
    public final HomeItem selectedItem;

    public FullScreenOpener(HomeVideoAdapter owner, HomeItem selectedItem) {
        this.owner = owner;
        this.selectedItem = selectedItem;
    }

    @Override
    public void onAdClosed() {

        Intent intent = new Intent(HomeVideoAdapter.getActivity(owner), FullScreenActivity.class);
        intent.putExtra("width", selectedItem.getVideoW());
        intent.putExtra("mList", selectedItem);
        HomeVideoAdapter.getActivity(owner).startActivity(intent);
    }
}
