/*
 * Loads and shows full-screen ads from the Facebook Audience Network and AdMob SDKs, choosing the
 * network and its fallback from the "AD_TYPE" preference. loadInterstitial preloads the first
 * network, and showInterstitial later shows whichever ad is ready or falls back to the other one.
 * Each close or dismiss preloads the next ad, starts the interval timer and then runs the caller's
 * AdClosedCallback. The two ads, the gate flag, the timer and the callback are static and shared
 * by all instances, while adType and adInterval belong to the instance. The caller's callback runs
 * once the ad closes, or straight away when no ad is shown.
 */
package app.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;

public class InterstitialAdManager {

    public static InterstitialAd fbInterstitial;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Gate read by showInterstitial. As a static boolean it starts false, so nothing is shown
     * until the interval timer finishes or stopIntervalTimer sets it true.
     */
    public static boolean canShowAd;
    public static Activity currentActivity;
    public static CountDownTimer intervalTimer;
    public String adType;
    /**
     * Gap between ads in seconds. startIntervalTimer multiplies it by 1000, and showInterstitial
     * overwrites it from the "ad_interval" preference, passing 15 as the default.
     */
    public int adInterval = 15;

    /**
     * Holds the latest caller's continuation. Each show method overwrites it, and both close
     * listeners run whatever is stored at the moment the ad closes.
     */
    public static AdClosedCallback adClosedCallback;

    public interface AdClosedCallback {
        void onAdClosed();
    }

    public InterstitialAdManager() {}

    public boolean getCanShowAd() {
        return canShowAd;
    }


    /**
     * Preloads the first network for the stored ad type, ignoring case: Facebook for "fb",
     * "fb_google" and "googleadcount", and AdMob for "google" and "google_fb".
     */
    public void loadInterstitial(Activity context) {
        // A missing "AD_TYPE" preference reads as "null"; like any unrecognised value it loads
        // nothing.
        adType = String.valueOf(PrefsManager.getInstance().get("AD_TYPE"));
        switch (adType.toLowerCase()) {
            case "fb":
            case "fb_google":
            case "googleadcount":
                loadFbInterstitial(context);
                break;
            case "google":
            case "google_fb":
                loadAdMobInterstitial(context);
                break;
        }
    }

    /**
     * Replaces the shared Facebook ad with a fresh request on each call. The listener reloads with
     * the activity passed here, because the parameter hides the static currentActivity field. It
     * reads adType only when a callback fires, so a later showInterstitial that re-reads the
     * preference changes its fallback.
     */
    public void loadFbInterstitial(Activity currentActivity) {
        fbInterstitial = new InterstitialAd(currentActivity, currentActivity.getString(R.string.fbAdsInter));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {


            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // On a Facebook load failure, "fb_google" retries with AdMob every time.
                // "googleadcount" retries only while the AdMob requests counted so far stay under
                // the "inter_count" preference; for example, with inter_count 3 and
                // googleInterCount 3, no AdMob request is made.
                boolean loadAdMob = false;
                Log.e("loadFBAd: ", "onError => " + adError.getErrorMessage());
                switch (adType.toLowerCase()) {
                    case "fb":
                        break;
                    case "fb_google":
                        loadAdMob = true;
                        break;
                    case "googleadcount":
                        Log.e("loadFBAd onError: ", "MyApplication.googleInterCount => " + MyApplication.googleInterCount);
                        int interCount = (Integer) PrefsManager.getInstance().get("inter_count");
                        Log.e("loadFBAd onError: ", "interCount => " + interCount);
                        if (MyApplication.googleInterCount < interCount) {
                            loadAdMob = true;
                        }

                        break;
                    case "google_fb":
                        break;
                }
                if (loadAdMob) loadAdMobInterstitial(currentActivity);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("loadFBAd: ", "onAdLoaded => ");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // After a Facebook ad closes, the next ad is preloaded from the type's primary
                // network. "google_fb" reaches Facebook only as a fallback, so it reloads AdMob.
                // The cooldown then starts before the caller resumes.
                switch (adType.toLowerCase()) {
                    case "fb":
                    case "fb_google":
                    case "googleadcount":
                        loadFbInterstitial(currentActivity);
                        break;
                    case "google_fb":
                        loadAdMobInterstitial(currentActivity);
                        break;
                }
                startIntervalTimer();
                if (adClosedCallback != null)
                    adClosedCallback.onAdClosed();
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }
        };

        fbInterstitial.loadAd(
                fbInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }


    public void loadAdMobInterstitial(Activity context) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter_ads));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.e("loadAd: ", "onAdClicked");
            }


            @Override
            public void onAdLeftApplication() {
                Log.e("loadAd: ", "onAdLeftApplication");
            }


            @Override
            public void onAdClosed() {
                Log.e("loadAd: ", "onAdClosed");
                // Mirror of the Facebook dismiss. "google" and "google_fb" reload AdMob, while
                // "fb_google" and "googleadcount" reach AdMob only as a fallback and so go back to
                // Facebook.
                switch (adType.toLowerCase()) {
                    case "google":
                    case "google_fb":
                        loadAdMobInterstitial(context);
                        break;
                    case "googleadcount":
                    case "fb_google":
                        loadFbInterstitial(context);
                        break;
                }
                startIntervalTimer();
                if (adClosedCallback != null)
                    adClosedCallback.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                Log.e("loadAd: ", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("loadAd: ", "onAdFailedToLoad errorCode => " + error.getCode());
                // Only "google_fb" falls back to Facebook here. A Facebook failure under
                // "google_fb" loads nothing, so two failures in a row end the chain instead of
                // looping.
                switch (adType.toLowerCase()) {
                    case "googleadcount":
                    case "google":
                        break;
                    case "google_fb":
                        loadFbInterstitial(context);
                        break;
                    case "fb_google":
                        break;
                }
            }


            @Override
            public void onAdOpened() {
                Log.e("loadAd: ", "onAdOpened");
            }
        });
        // Counted before the request, so the "googleadcount" cap in the Facebook error handler
        // includes requests that later fail.
        MyApplication.googleInterCount++;
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }


    public void setCanShowAd(boolean canShowAd) {
        this.canShowAd = canShowAd;
    }

    /**
     * Re-reads the ad type and interval from preferences, so this show and the next cooldown use
     * current values. When the gate is closed or the type is unknown, it runs the callback at once
     * so the caller is not left waiting.
     */
    public void showInterstitial(Activity context, AdClosedCallback callback) {
        currentActivity = context;
        this.adClosedCallback = callback;
        this.adType = String.valueOf(PrefsManager.getInstance().get("AD_TYPE"));
        this.adInterval = PrefsManager.getInstance().getInteger("ad_interval", 15);

        if (getCanShowAd()) {
            switch (adType.toLowerCase()) {
                case "fb":
                case "fb_google":
                case "googleadcount":
                    showFbInterstitial(context, adClosedCallback);
                    break;
                case "google":
                case "google_fb":
                    showAdMobInterstitial(context, adClosedCallback);
                    break;
                default:
                    if (adClosedCallback != null)
                        adClosedCallback.onAdClosed();
                    break;
            }
        } else {
            if (adClosedCallback != null)
                adClosedCallback.onAdClosed();
        }
    }

    /**
     * Shows the Facebook ad only when it is loaded and not invalidated. Otherwise "fb" and
     * "google_fb" start a new load and resume the caller at once, while "fb_google" and
     * "googleadcount" try the AdMob ad instead. "google" falls to the default and only resumes the
     * caller.
     */
    public void showFbInterstitial(Activity context, AdClosedCallback callback) {
        currentActivity = context;
        this.adClosedCallback = callback;

        if (fbInterstitial != null && fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
            fbInterstitial.show();
        } else {
            switch (adType.toLowerCase()) {
                case "fb":
                    loadFbInterstitial(context);
                    if (adClosedCallback != null)
                        adClosedCallback.onAdClosed();
                    break;
                case "google_fb":
                    loadAdMobInterstitial(currentActivity);
                    if (adClosedCallback != null)
                        adClosedCallback.onAdClosed();
                    break;
                case "googleadcount":
                case "fb_google":
                    showAdMobInterstitial(currentActivity, adClosedCallback);
                    break;
                default:
                    if (adClosedCallback != null)
                        adClosedCallback.onAdClosed();
                    break;
            }

        }
    }

    /**
     * When no AdMob ad is loaded, "google" reloads AdMob and "google_fb" tries the Facebook ad.
     * "fb_google" and "googleadcount" preload Facebook and resume the caller. The two show methods
     * call each other only for fallback types, and each fallback side ends in a load, so they do
     * not recurse endlessly.
     */
    public void showAdMobInterstitial(Activity context, AdClosedCallback callback) {
        currentActivity = context;
        this.adClosedCallback = callback;

        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else {
            switch (adType.toLowerCase()) {
                case "google":
                    loadAdMobInterstitial(currentActivity);
                    if (adClosedCallback != null)
                        adClosedCallback.onAdClosed();
                    break;
                case "google_fb":
                    showFbInterstitial(currentActivity, adClosedCallback);
                    break;
                case "googleadcount":
                case "fb_google":
                    loadFbInterstitial(context);
                    if (adClosedCallback != null)
                        adClosedCallback.onAdClosed();
                    break;
                default:
                    if (adClosedCallback != null)
                        adClosedCallback.onAdClosed();
                    break;
            }
        }
    }

    /**
     * Closes the gate for adInterval seconds: each one-second tick keeps canShowAd false, and the
     * finish sets it true. For example, an interval of 20 gives a 20000 ms countdown, so for about
     * 20 seconds after an ad closes, showInterstitial just resumes the caller.
     */
    public void startIntervalTimer() {
        intervalTimer = new CountDownTimer(adInterval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCanShowAd(false);
            }

            @Override
            public void onFinish() {
                setCanShowAd(true);
            }
        };
        intervalTimer.start();
    }

    /**
     * Cancels the current countdown, if one was started, and reopens the gate immediately, so the
     * next showInterstitial may show an ad.
     */
    public void stopIntervalTimer() {
        if (intervalTimer != null)
            intervalTimer.cancel();
        setCanShowAd(true);
    }
}
