package app.ads;

import android.app.Activity;

/**
 * Decides whether an ad request is worth making for a screen.
 */
public class AdUtils {

    /**
     * True while the activity is not finishing and a network is available.
     */
    public static boolean canShowAds(Activity activity) {
        // isFinishing is checked first, so a closing screen never queries the network.
        return !activity.isFinishing() && NetworkUtil.isNetworkAvailable(activity);
    }
}
