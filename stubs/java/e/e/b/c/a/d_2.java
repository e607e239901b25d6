// Stand-in for Google Mobile Ads AdLoader and its Builder: a load ends in the AdListener's onAdFailedToLoad (no fill)
// on the main thread; testFill hands a test UnifiedNativeAd to the unified-native listener instead.
package e.e.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import e.e.b.c.a.v.b_2;
import e.e.b.c.a.v.g_2;

public class d_2 {
    /** For tests: when true a load delivers a test ad to the listener given to a_2.e. */
    public static boolean testFill;

    private final g_2.a_2 adLoadedListener;
    private final AdListener adListener;

    d_2(g_2.a_2 adLoadedListener, AdListener adListener) {
        this.adLoadedListener = adLoadedListener;
        this.adListener = adListener;
    }

    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testFill) {
                adLoadedListener.b(new TestAd());
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(3));
            }
        });
    }

    public static class a_2 {
        private g_2.a_2 adLoadedListener;
        private AdListener adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 e(g_2.a_2 listener) {
            adLoadedListener = listener;
            return this;
        }

        public a_2 f(AdListener listener) {
            adListener = listener;
            return this;
        }

        public a_2 g(b_2 options) {
            return this;
        }

        public d_2 a() {
            return new d_2(adLoadedListener, adListener);
        }
    }

    /** The test ad: advertiser, body, call to action, headline and star rating; no icon, media, price, store or video. */
    private static class TestAd extends g_2 {
        @Override
        public String a() {
            return "Test advertiser";
        }

        @Override
        public String b() {
            return "Test ad body";
        }

        @Override
        public String c() {
            return "Install";
        }

        @Override
        public String d() {
            return "Test ad";
        }

        @Override
        public e.e.b.c.a.v.a_2.b_2 e() {
            return null;
        }

        @Override
        public List<e.e.b.c.a.v.a_2.b_2> f() {
            return new ArrayList<>();
        }

        @Override
        public l_2 g() {
            return null;
        }

        @Override
        public String h() {
            return null;
        }

        @Override
        public Double i() {
            return 4.5;
        }

        @Override
        public String j() {
            return null;
        }

        @Override
        public r k() {
            return new r();
        }

        @Override
        public Object l() {
            return null;
        }

        @Override
        public Object m() {
            return null;
        }
    }
}
