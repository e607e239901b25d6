// Stand-in for Google Mobile Ads formats.UnifiedNativeAd (assets: advertiser, body, call to action, headline, icon,
// images, media content, price, star rating, store, video controller) and its OnUnifiedNativeAdLoadedListener (a_2).
package e.e.b.c.a.v;

import java.util.List;

import e.e.b.c.a.l_2;
import e.e.b.c.a.r;

public abstract class g_2 {

    public interface a_2 {
        void b(g_2 ad);
    }

    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract e.e.b.c.a.v.a_2.b_2 e();

    public abstract List<e.e.b.c.a.v.a_2.b_2> f();

    public abstract l_2 g();

    public abstract String h();

    public abstract Double i();

    public abstract String j();

    public abstract r k();

    public abstract Object l();

    public abstract Object m();
}
