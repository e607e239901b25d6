// Stand-in for Google Mobile Ads InterstitialAd: a load ends in onAdFailedToLoad (no fill) on the main thread,
// b() (isLoaded) is false and i() (show) does nothing; testFill makes loads succeed.
package e.e.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j_2 {
    /** For tests: when true a load calls onAdLoaded, and show() then calls onAdOpened and onAdClosed. */
    public static boolean testFill;

    private c_2 listener;
    private boolean loaded;

    public j_2(Context context) {
    }

    public void f(String adUnitId) {
    }

    public void d(c_2 listener) {
        this.listener = listener;
    }

    public void c(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = testFill;
            if (loaded) {
                listener.k();
            } else {
                listener.h(new k_2(3));
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public void i() {
        if (loaded) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.l();
                listener.f();
            });
        }
    }
}
