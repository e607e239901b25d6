// Stand-in for Google Mobile Ads rewarded.RewardedAdLoadCallback: no-op callbacks the app overrides (loaded, failed
// to load).
package e.e.b.c.a.f0;

import com.google.android.gms.ads.LoadAdError;

public class d_2 {
    public void c() {
    }

    public void b(LoadAdError error) {
    }
}
