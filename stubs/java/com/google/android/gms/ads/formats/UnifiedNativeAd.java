// Stand-in for Google Mobile Ads formats.UnifiedNativeAd (assets: advertiser, body, call to action, headline, icon,
// images, media content, price, star rating, store, video controller) and its OnUnifiedNativeAdLoadedListener.
// internalObject1() and internalObject2() stand for the two SDK-internal methods returning Object that the shrunk
// library kept after getVideoController(); the public API gives them no name, so these names are chosen here.
package com.google.android.gms.ads.formats;

import java.util.List;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract NativeAd.Image getIcon();

    public abstract List<NativeAd.Image> getImages();

    public abstract MediaContent getMediaContent();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract VideoController getVideoController();

    public abstract Object internalObject1();

    public abstract Object internalObject2();
}
