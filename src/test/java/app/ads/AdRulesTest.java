/*
 * Checks, under Robolectric, how the AD_TYPE preference picks the network that loads interstitial,
 * native and rewarded ads, and what happens when loads fail or fill. Every test is table-driven.
 * Each row calls setUp again to clear the static ad fields and counters on InterstitialAdManager,
 * NativeAdHelper, RewardAdManager and MyApplication. It then writes preferences with prefs and
 * sets the fill flags with fill. Finally it drives the managers and runs the main looper with idle
 * so queued callbacks, such as error fallbacks, run before the asserts.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;
import mv.magic.videomaker.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ad rules per AD_TYPE, as the stand-in networks (no fill unless a row fills them) let them run. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Built fresh by setUp; the ad loaders get it as their context.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // No network fills by default, so failures are the starting case and a row must opt in to
        // a fill.
        fill(false, false, false);
        // The managers keep loaded ads in static fields; without clearing them here a row would
        // see the previous row's ads.
        InterstitialAdManager.fbInterstitial = null;
        InterstitialAdManager.admobInterstitial = null;
        NativeAdHelper.fbNativeAd = null;
        RewardAdManager.rewardedAd = null;
        // Loads are measured as the difference from a start value, so these counters must begin at
        // a known zero.
        MyApplication.googleInterCount = MyApplication.googleNativeCount = MyApplication.googleRewardCount = 0;
        // Set before MainActivity is built so the screen starts under an AD_TYPE no row uses; each
        // row then sets its own with prefs.
        PrefsManager.getInstance().put("AD_TYPE", "none");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The fill flags are static, so they are reset to keep them from reaching other tests in
        // the same process. A new manager is enough to stop the interval timer, since the cooldown
        // is shared between instances (the interstitial test relies on this).
        fill(false, false, false);
        new InterstitialAdManager().stopIntervalTimer();
    }

    /**
     * fb covers both the fb interstitial and native ads, google covers the Google interstitial and
     * the AdLoader used for native, and reward covers only the rewarded ad; true lets that
     * network's loads fill.
     */
    private static void fill(boolean fb, boolean google, boolean reward) {
        InterstitialAd.testFill = NativeAd.testFill = fb;
        com.google.android.gms.ads.InterstitialAd.testFill = AdLoader.testFill = google;
        RewardedAd.testFill = reward;
    }

    /**
     * The same cap applies to all three counts; the 20 from ad_interval is the cooldown checked
     * later: still on after 19 s, over after 21 s.
     */
    private static void prefs(String adType, int cap) {
        PrefsManager.getInstance().put("AD_TYPE", adType);
        PrefsManager.getInstance().put("inter_count", cap);
        PrefsManager.getInstance().put("native_count", cap);
        PrefsManager.getInstance().put("reward_count", cap);
        PrefsManager.getInstance().put("ad_interval", 20);
    }

    /**
     * A non-null fb object means fb loaded, and googleLoads is the Google loads made since the row
     * began. Example: non-null and 1 give "fb+google", non-null and 0 give "fb", null and 0 give
     * "".
     */
    private static String loads(Object fb, int googleLoads) {
        return (fb != null ? "fb" : "") + (fb != null && googleLoads > 0 ? "+" : "") + (googleLoads > 0 ? "google" : "");
    }

    /**
     * Runs every task already queued on the paused main looper without moving the clock; this is
     * where load errors and their fallbacks run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstNetworkAndFallbackOnErrorPerAdType() {
        // AD_TYPE, AdMob loads already counted (cap 5), first load, loads after the errors
        String[][] rows = {
                {"fb", "0", "fb", "fb"},
                {"Fb_Google", "0", "fb", "fb+google"},
                {"googleadcount", "0", "fb", "fb+google"},
                {"googleadcount", "5", "fb", "fb"},
                {"google", "0", "google", "google"},
                {"google_fb", "0", "google", "fb+google"},
                {"other", "0", "", ""},
                {null, "0", "", ""},
        };
        // In the googleadcount row starting at 5, the count has already reached the cap of 5, so
        // the error does not fall back to Google and only fb loads; "other" and null load nothing
        // at all.
        for (String[] row : rows) {
            setUp();
            prefs(row[0], 5);
            int start = Integer.parseInt(row[1]);
            // Both counters start at the row's value, so the deltas below count only this row's
            // loads.
            MyApplication.googleInterCount = MyApplication.googleNativeCount = start;
            // The interstitial comes from the manager and the native ad from initActivity; both
            // are read before idle, so got holds only the first network tried.
            new InterstitialAdManager().loadInterstitial(main);
            MyApplication.initActivity(main);
            String[] got = {loads(InterstitialAdManager.fbInterstitial, MyApplication.googleInterCount - start),
                    loads(NativeAdHelper.fbNativeAd, MyApplication.googleNativeCount - start)};
            // With nothing filling, the queued errors run here and may trigger a fallback; after
            // records where they led.
            idle();
            String[] after = {loads(InterstitialAdManager.fbInterstitial, MyApplication.googleInterCount - start),
                    loads(NativeAdHelper.fbNativeAd, MyApplication.googleNativeCount - start)};
            String at = row[0] + "/" + row[1];
            assertEquals(at + " interstitial first", row[2], got[0]);
            assertEquals(at + " native first", row[2], got[1]);
            assertEquals(at + " interstitial after errors", row[3], after[0]);
            assertEquals(at + " native after errors", row[3], after[1]);
        }
    }

    @Test
    public void nativeAdFillsTheScreensAdViewsOrHidesThem() {
        // AD_TYPE, fill fb, fill google, online -> adSpace visible, flNativeAd visible, its child
        Object[][] rows = {
                {"fb", true, false, true, false, true, View.class},
                {"google", false, true, true, false, true, UnifiedNativeAdView.class},
                {"fb_google", false, false, true, true, false, null},
                {"fb", true, true, false, false, false, null},
        };
        for (Object[] row : rows) {
            setUp();
            prefs((String) row[0], 5);
            fill((Boolean) row[1], (Boolean) row[2], false);
            // In the offline row, clearing the active network fails the connectivity check, so
            // adSpace stays hidden even though fb would fill.
            if (!(Boolean) row[3]) {
                ConnectivityManager cm = (ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            // A second screen is built after prefs, fill and connectivity are set, because the
            // native ad is placed while the activity starts; the one from setUp started under
            // AD_TYPE none.
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            ViewGroup flNativeAd = screen.findViewById(R.id.flNativeAd);
            String at = row[0] + " " + row[1] + row[2] + row[3];
            assertEquals(at, row[4], screen.findViewById(R.id.adSpace).getVisibility() == View.VISIBLE);
            assertEquals(at, row[5], flNativeAd.getVisibility() == View.VISIBLE);
            // View for fb checks only the base type, UnifiedNativeAdView is expected for google,
            // and null means the frame has no child.
            assertEquals(at, row[6], flNativeAd.getChildCount() == 0 ? null : flNativeAd.getChildAt(0).getClass());
        }
    }

    @Test
    public void showInterstitialShowsTheLoadedNetworkThenCoolsDown() {
        // AD_TYPE, fill fb, fill google -> network shown (none: the callback comes at once)
        Object[][] rows = {
                {"fb", true, false, "fb"},
                {"fb_google", false, true, "google"},
                {"googleadcount", false, true, "google"},
                {"google", false, true, "google"},
                {"google_fb", true, false, "fb"},
                {"fb", false, false, "none"},
                {"google_fb", false, false, "none"},
                {"other", true, true, "none"},
                {null, true, true, "none"},
        };
        for (Object[] row : rows) {
            setUp();
            prefs((String) row[0], 5);
            fill((Boolean) row[1], (Boolean) row[2], false);
            InterstitialAdManager manager = new InterstitialAdManager();
            manager.loadInterstitial(main);
            idle();
            InterstitialAd fb = InterstitialAdManager.fbInterstitial;
            com.google.android.gms.ads.InterstitialAd google = InterstitialAdManager.admobInterstitial;
            // Loaded state is taken before the show; a network counts as shown when its ad was
            // loaded and stops reporting loaded after showInterstitial.
            boolean fbReady = fb != null && fb.isAdLoaded(), googleReady = google != null && google.isLoaded();
            int[] closed = {0};
            InterstitialAdManager.AdClosedCallback callback = () -> closed[0]++;
            // Stopped before the show so no interval timer running at this point affects the show
            // or the cooldown timings checked below.
            manager.stopIntervalTimer();
            manager.showInterstitial(main, callback);
            String shown = fbReady && !fb.isAdLoaded() ? "fb" : googleReady && !google.isLoaded() ? "google" : "none";
            String at = String.valueOf(row[0]);
            assertEquals(at, row[3], shown);
            // With nothing shown, the callback runs inside showInterstitial itself; a shown ad
            // calls back only on close.
            assertEquals(at + " callback at once", "none".equals(shown) ? 1 : 0, closed[0]);
            if ("none".equals(shown)) continue;
            // Running the looper delivers the close of the shown ad, which calls back once and
            // starts the cooldown.
            idle();
            assertEquals(at + " callback on close", 1, closed[0]);
            assertEquals(at + " cooldown", false, manager.getCanShowAd());
            // A new manager sees the same cooldown: it shows nothing and calls back at once,
            // making the count 2.
            new InterstitialAdManager().showInterstitial(main, callback);
            assertEquals(at + " callback at once in cooldown", 2, closed[0]);
            // The looper advances 19 s and then 2 more, so the 20 s ad_interval ends between the
            // two checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
            assertEquals(at + " still cooling down", false, manager.getCanShowAd());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(at + " cooldown over", true, manager.getCanShowAd());
        }
    }

    @Test
    public void rewardAdShowsWhenLoadedAndReloadsBelowRewardCount() {
        // fill, loads already counted, reward_count -> result, loads counted at the end
        Object[][] rows = {
                {false, 0, 5, "failed", 2},
                {true, 0, 5, "dismissed true", 2},
                {true, 4, 5, "dismissed true", 5},
        };
        for (Object[] row : rows) {
            setUp();
            // In the first two rows the count goes from 0 to 2 whether or not the ad filled.
            // Starting at 4 with reward_count 5, it stops at 5: once the cap is reached, no
            // further load is counted.
            prefs("google", (Integer) row[2]);
            fill(false, false, (Boolean) row[0]);
            MyApplication.googleRewardCount = (Integer) row[1];
            RewardAdManager manager = new RewardAdManager();
            manager.loadRewardAd(main);
            idle();
            String[] result = {null};
            manager.showRewardAd(main, new RewardAdManager.RewardCallback() {
                @Override
                public void onAdFailedToShow() {
                    result[0] = "failed";
                }

                @Override
                public void onAdDismissed(boolean isReward) {
                    result[0] = "dismissed " + isReward;
                }
            });
            // Runs the queued callbacks so the dismissal or failure result, and any reload after
            // the show, land before the asserts.
            idle();
            assertEquals(row[3], result[0]);
            assertEquals(row[4], MyApplication.googleRewardCount);
        }
    }
}
