// Stand-in for Google Mobile Ads AdListener: no-op callbacks the app overrides (clicked, left application, closed,
// loaded, failed to load, opened).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }
}
