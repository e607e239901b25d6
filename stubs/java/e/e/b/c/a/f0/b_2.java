// Stand-in for Google Mobile Ads rewarded.RewardedAd: a load ends in onRewardedAdFailedToLoad (no fill) on the main
// thread, a() (isLoaded) is false and show reports onRewardedAdFailedToShow; testFill makes loads succeed.
package e.e.b.c.a.f0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class b_2 {
    /** For tests: when true a load calls c() (loaded), and show then calls opened, earned reward and closed. */
    public static boolean testFill;

    private boolean loaded;

    public b_2(Context context, String adUnitId) {
    }

    public void b(AdRequest request, d_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = testFill;
            if (loaded) {
                callback.c();
            } else {
                callback.b(new LoadAdError(3));
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void c(Activity activity, c_2 callback) {
        boolean shown = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                callback.d();
                callback.e(new a_2());
                callback.a();
            } else {
                callback.c(new AdError());
            }
        });
    }
}
