// Stand-in for Google Mobile Ads AdLoader and its Builder: a load ends in the AdListener's onAdFailedToLoad (no fill)
// on the main thread; testFill hands a test UnifiedNativeAd to the unified-native listener instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    /** For tests: when true a load delivers a test ad to the listener given to Builder.forUnifiedNativeAd. */
    public static boolean testFill;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener, AdListener adListener) {
        this.adLoadedListener = adLoadedListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testFill) {
                adLoadedListener.onUnifiedNativeAdLoaded(new TestAd());
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(3));
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped here, so start-muted and other video settings never reach the
         * ad.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adLoadedListener, adListener);
        }
    }

    /** The test ad: advertiser, body, call to action, headline and star rating; no icon, media, price, store or video. */
    private static class TestAd extends UnifiedNativeAd {
        @Override
        public String getAdvertiser() {
            return "Test advertiser";
        }

        @Override
        public String getBody() {
            return "Test ad body";
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        @Override
        public String getHeadline() {
            return "Test ad";
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return new ArrayList<>();
        }

        @Override
        public MediaContent getMediaContent() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return 4.5;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public VideoController getVideoController() {
            return new VideoController();
        }

        @Override
        public Object internalObject1() {
            return null;
        }

        @Override
        public Object internalObject2() {
            return null;
        }
    }
}
