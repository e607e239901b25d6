/*
 * Fills a native ad slot from Facebook Audience Network or AdMob, with the network order taken
 * from the "AD_TYPE" preference. loadNativeAd stores that type in the static adType field and
 * starts the primary network. The load methods find an "adSpace" placeholder and an "flNativeAd"
 * container, show the placeholder while the request runs, and swap in the rendered ad on success.
 * Each network's failure handler reads adType to decide whether to try the other network or hide
 * the container, so loadNativeAd has to run first to set it. populateUnifiedNativeAdView binds an
 * AdMob ad's assets into the inflated layout.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;

public class NativeAdHelper {

    /**
     * Shared Facebook ad, replaced by each loadFbNativeAd call.
     */
    public static NativeAd fbNativeAd;
    /**
     * Set only by loadNativeAd and read by both networks' failure handlers when they fire.
     */
    public static String adType;


    /**
     * Expects adView to come from a layout holding every id looked up below. Each asset view is
     * registered with adView first, so the getters that follow return those same views.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is bound and filled, so the ad is attached to a fully
        // populated view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Register video callbacks only when the ad has video content.
        if (vc.hasVideoContent()) {
            // The callback only defers to the base implementation, so nothing extra happens when a
            // video ends.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Looks up the views in the dialog when one is given, otherwise in contRootView, otherwise in
     * the activity's own layout.
     */
    public static void loadFbNativeAd(Activity activity, View contRootView, Dialog dialog) {

        fbNativeAd = new NativeAd(activity, activity.getString(R.string.fbAdsNative));
        TextView adSpace = null;
        ViewGroup flAds = null;

        if (dialog != null) {
            adSpace = dialog.findViewById(R.id.adSpace);
            flAds = dialog.findViewById(R.id.flNativeAd);
        } else if (contRootView != null) {
            adSpace = contRootView.findViewById(R.id.adSpace);
            flAds = contRootView.findViewById(R.id.flNativeAd);
        } else {
            adSpace = activity.findViewById(R.id.adSpace);
            flAds = activity.findViewById(R.id.flNativeAd);
        }

        // The final copies exist because the anonymous listener may only capture effectively final
        // locals.
        ViewGroup finalFlAds = flAds;
        TextView finalAdSpace = adSpace;

        // When AdUtils.canShowAds is false, no request is made and both views are hidden.
        // Otherwise the placeholder shows and the container stays hidden until an ad arrives.
        if (AdUtils.canShowAds(activity)) {
            finalAdSpace.setVisibility(View.VISIBLE);
            finalFlAds.setVisibility(View.GONE);
            // Create a native ad listener
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    boolean loadAdMob = false;
                    // "fb_google" moves to AdMob on every failure. "googleadcount" does so only
                    // while the AdMob native requests counted so far stay below the "native_count"
                    // preference: for example, a count of 2 against 5 loads, while 5 against 5
                    // does not. "fb" and "google_fb" hide the container, since under "google_fb"
                    // Facebook is itself the fallback. Any other type returns without touching the
                    // views.
                    switch (adType.toLowerCase()) {
                        case "fb_google":
                            loadAdMob = true;
                            break;
                        case "fb":
                        case "google_fb":
                            loadAdMob = false;
                            break;
                        case "googleadcount":
                            Log.e("showFBNativeAd onError: ", "MyApplication.googleNativeCount => " + MyApplication.googleNativeCount);
                            int nativeCount = (Integer) PrefsManager.getInstance().get("native_count");
                            Log.e("showFBNativeAd onError: ", "nativeCount => " + nativeCount);
                            if (MyApplication.googleNativeCount < nativeCount)
                                loadAdMob = true;
                            break;
                        default:
                            return;
                    }

                    if (loadAdMob)
                        loadAdMobNativeAd(activity, contRootView, dialog);
                    else
                        finalFlAds.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Inflate Native Ad into Container
                    View adView = NativeAdView.render(activity, (NativeAd) ad);
                    // Old children are removed first so only the latest Facebook ad stays in the
                    // container; its height is fixed to the _170sdp dimension.
                    finalFlAds.removeAllViews();
                    finalFlAds.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen._170sdp)));
                    finalAdSpace.setVisibility(View.GONE);
                    finalFlAds.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            };

            // Load the ad
            fbNativeAd.loadAd(
                    fbNativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else {
            finalAdSpace.setVisibility(View.GONE);
            finalFlAds.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the same view lookup and AdUtils gate as loadFbNativeAd, but builds an AdMob AdLoader.
     * Its handler inflates ad_unified_for_item, binds it with populateUnifiedNativeAdView and
     * replaces the container's children with it.
     */
    public static void loadAdMobNativeAd(Activity activity, View contRootView, Dialog dialog) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_native_unit_id));
        TextView adSpace = null;
        ViewGroup flAds = null;

        if (dialog != null) {
            adSpace = dialog.findViewById(R.id.adSpace);
            flAds = dialog.findViewById(R.id.flNativeAd);
        } else if (contRootView != null) {
            adSpace = contRootView.findViewById(R.id.adSpace);
            flAds = contRootView.findViewById(R.id.flNativeAd);
        } else {
            adSpace = activity.findViewById(R.id.adSpace);
            flAds = activity.findViewById(R.id.flNativeAd);

        }

        ViewGroup finalFlAds = flAds;
        TextView finalAdSpace = adSpace;

        if (AdUtils.canShowAds(activity)) {
            finalAdSpace.setVisibility(View.VISIBLE);
            finalFlAds.setVisibility(View.GONE);
            builder.forUnifiedNativeAd(nativeAd -> {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified_for_item, null);
                populateUnifiedNativeAdView(nativeAd, adView);
                finalFlAds.removeAllViews();
                finalFlAds.addView(adView);
                finalAdSpace.setVisibility(View.GONE);
                finalFlAds.setVisibility(View.VISIBLE);
            });

            // Video ads in this slot start muted.
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            videoOptionsBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoOptionsBuilder.build();

            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions);
            builder.withNativeAdOptions(adOptionsBuilder.build());

            builder.withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Only "google_fb" falls back to Facebook. "google", "fb_google" and
                    // "googleadcount" hide the container; for the last two, the Facebook attempt
                    // has already failed. "fb" matches no case and leaves the views as they are.
                    switch (adType.toLowerCase()) {
                        case "googleadcount":
                        case "google":
                        case "fb_google":
                            finalFlAds.setVisibility(View.GONE);
                            break;
                        case "google_fb":
                            loadFbNativeAd(activity, contRootView, dialog);
                            break;
                    }
                }
            });
            AdLoader adLoader = builder.build();

            // Counted before the request, so a failed load still uses up part of the
            // "native_count" allowance checked in the Facebook error handler.
            MyApplication.googleNativeCount++;

            adLoader.loadAd(new AdRequest.Builder().build());


        } else {
            finalAdSpace.setVisibility(View.GONE);
            finalFlAds.setVisibility(View.GONE);
        }
    }

    /**
     * Sets adType before any loader callback can read it. "fb", "fb_google" and "googleadcount"
     * start with Facebook, and "google" and "google_fb" with AdMob. Any other value, including the
     * "null" read for a missing preference, loads nothing and leaves the views untouched.
     */
    public static void loadNativeAd(Activity activity, View contRootView, Dialog dialog) {
        adType = String.valueOf(PrefsManager.getInstance().get("AD_TYPE"));
        switch (adType.toLowerCase()) {
            case "fb":
            case "fb_google":
            case "googleadcount":
                loadFbNativeAd(activity, contRootView, dialog);
                break;
            case "google_fb":
            case "google":
                loadAdMobNativeAd(activity, contRootView, dialog);
                break;
        }
    }


}
