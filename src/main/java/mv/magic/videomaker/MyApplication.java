package mv.magic.videomaker;

import android.app.Activity;
import android.app.Application;

import app.ads.NativeAdHelper;
import app.ads.PrefsManager;

/**
 * Loads the native library (keys and zip password), initialises the preferences, and holds the
 * AdMob request counters that the "googleadcount" ad type compares with the server's limits.
 */
public class MyApplication extends Application {

    /**
     * Static, so they live as long as the process and start again at 0 in a new one.
     */
    public static int googleInterCount;
    public static int googleNativeCount;
    public static int googleRewardCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must load before any native method in Constants or EncryptScript runs, or that call
        // throws UnsatisfiedLinkError.
        System.loadLibrary("videomaker");
        // Before this, PrefsManager.getInstance returns null.
        PrefsManager.init(this);
    }

    /**
     * The per-screen ad setup: a native ad into the activity's own "adSpace"/"flNativeAd" views.
     */
    public static void initActivity(Activity activity) {
        NativeAdHelper.loadNativeAd(activity, null, null);
    }
}
