// Stand-in for Google Mobile Ads rewarded.RewardedAdCallback: no-op callbacks the app overrides (closed, opened,
// user earned reward, failed to show).
package e.e.b.c.a.f0;

import com.google.android.gms.ads.AdError;

public class c_2 {
    public void a() {
    }

    public void d() {
    }

    public void e(a_2 reward) {
    }

    public void c(AdError error) {
    }
}
