/*
 * Robolectric tests for HomeActivity, run against a StandInServer that is started before each test
 * and stopped after it. The splash runs in @Before and stores categories and a token. openHome
 * taps Start on MainActivity and builds Home from the intent that tap started. It can replace the
 * list fragment's Random before the fragment's view exists, which makes ad slot positions
 * predictable, and it waits until the list has an adapter. shown and cards read the list through
 * each card's name. scroll fakes the NestedScrollView reaching its end so that the next page
 * loads. server.lastRequest exposes the parameters Home sent to MainList.php: Srt, Pge, Cat and
 * Tkn.
 */
package mv.magic.videomaker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.ads.PrefsManager;
import app.video.core.model.CategoryItem;
import app.video.core.model.HomeItem;
import app.videos.list.VideoListFragment;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;
import stubs.server.StandInServer;

import static mv.magic.videomaker.TestSupport.awaitStarted;
import static mv.magic.videomaker.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    // The stand-in's templates by EffectView, highest first (its "popular" order), pages of 10.
    static final List<String> POPULAR = Arrays.asList("14", "1", "15", "2", "16", "3", "17", "4", "18", "5",
            "19", "6", "20", "7", "21", "8", "22", "9", "23", "10", "11", "12", "13");
    StandInServer server;
    /**
     * Assigned by openHome, or directly by tests that build Home without going through Main.
     */
    HomeActivity home;

    @Before
    public void runSplash() throws Exception {
        server = startAndRunSplash();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Starts the stand-in server and runs the splash as a user would until it opens Main (categories and token stored). */
    static StandInServer startAndRunSplash() throws Exception {
        StandInServer server = TestSupport.startServer();
        // Waits until the splash has started its next activity; the stored categories and token
        // are in place by then.
        awaitStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        return server;
    }

    /** Main's Start, as a user taps it, then Home until its list shows; adGaps (if given) replaces the list's Random. */
    HomeActivity openHome(Random adGaps) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_start).performClick();
        // Peeking leaves the intent recorded, so getNextStartedActivity below can still take it.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Only created here, so the lifecycle callback can be registered before the fragment's
        // view is created.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).create();
        if (adGaps != null) {
            // Not recursive: it fires only for fragments of Home's own manager. The cast assumes
            // each such fragment is a VideoListFragment.
            controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                    ((VideoListFragment) f).random = adGaps;
                }
            }, false);
        }
        // The remaining lifecycle steps up to visible. The wait below then blocks until the first
        // page has set the list's adapter.
        home = controller.start().postCreate(null).resume().visible().get();
        idleUntil(() -> list().getAdapter() != null);
        return home;
    }

    RecyclerView list() {
        return home.findViewById(R.id.rvVideoList);
    }

    /** The list as shown: each card's template ID (by its name), "ad" for an ad slot. */
    static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position must have a bound holder; an unbound position returns null and throws
            // on itemView.
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = item.findViewById(R.id.txtEffectName);
            // A card named "Template 14" gives "14". A holder with no name view is counted as an
            // ad slot.
            out.add(name == null ? "ad" : name.getText().toString().replace("Template ", ""));
        }
        return out;
    }

    static List<String> cards(RecyclerView list) {
        List<String> out = shown(list);
        out.removeIf("ad"::equals);
        return out;
    }

    /** Scrolls the NestedScrollView to its end and reports it as a frame's draw would (Robolectric draws none). */
    static void scroll(Activity activity) {
        NestedScrollView scroll = activity.findViewById(R.id.nestedScroll);
        // Scrolls to the bottom of the scroll view's single child, which is its full content
        // height.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        // Robolectric draws no frames, so the scroll-changed event a draw would send is dispatched
        // by reflection.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    static void scrollToEnd(Activity activity, RecyclerView list) {
        // The count is taken first so the wait can tell when a new page has been appended. A page
        // that never comes keeps the count unchanged.
        int before = list.getAdapter().getItemCount();
        scroll(activity);
        idleUntil(() -> list.getAdapter().getItemCount() > before);
    }

    @Test
    public void showsTheStoredCategoriesAsTabsAndThePopularTemplatesAsCards() {
        openHome(null);
        RecyclerView tabs = home.findViewById(R.id.rvTabs);
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabNames.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Love", "Birthday", "Festival"), tabNames);
        // The first page holds the ten most-viewed templates. It is requested with Srt=popular,
        // Pge=1 and no Cat.
        assertEquals(POPULAR.subList(0, 10), cards(list()));
        assertEquals("popular", server.lastRequest("MainList.php").get("Srt"));
        assertEquals("1", server.lastRequest("MainList.php").get("Pge"));
        assertNull(server.lastRequest("MainList.php").get("Cat"));
    }

    @Test
    public void cardHeightFollowsVideoWAndVideoH() {
        openHome(null);
        // Template 14 is 720x720, template 1 720x1280 (VideoW x VideoH).
        ViewGroup.LayoutParams square = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coverCardView).getLayoutParams();
        ViewGroup.LayoutParams tall = list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.coverCardView).getLayoutParams();
        // Template 14 is square, so its height equals its positive width.
        assertTrue(square.width > 0);
        assertEquals(square.width, square.height);
        // Height is width × 1280 / 720 in integer arithmetic; a 360-pixel width gives 640.
        assertEquals(tall.width * 1280 / 720, tall.height);
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPages() {
        openHome(null);
        scrollToEnd(home, list());
        // Each scroll to the end asks for the next page number and appends its ten cards. Page 3
        // holds the last three.
        assertEquals("2", server.lastRequest("MainList.php").get("Pge"));
        assertEquals(POPULAR.subList(0, 20), cards(list()));
        scrollToEnd(home, list());
        assertEquals("3", server.lastRequest("MainList.php").get("Pge"));
        assertEquals(POPULAR, cards(list()));
    }

    @Test
    public void adSlotsFallAfterRandomRunsOfFourToSevenCards() {
        // {random.nextInt answer, slots after page 1, slots after page 2}: a run is minStep + the answer.
        Object[][] cases = {
                {0, Arrays.asList(4, 9), Arrays.asList(4, 9, 16, 21)},
                {3, Arrays.asList(7), Arrays.asList(7, 18)},
        };
        for (Object[] c : cases) {
            // Each case opens a fresh Home on the same server and overwrites the home field.
            openHome(new Random() {
                @Override
                public int nextInt(int bound) {
                    return (Integer) c[0];
                }
            });
            assertEquals(c[1], slots(list()));
            scrollToEnd(home, list());
            assertEquals(c[2], slots(list()));
        }
    }

    static List<Integer> slots(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        List<String> shown = shown(list);
        for (int i = 0; i < shown.size(); i++) {
            if (!shown.get(i).equals("ad")) continue;
            out.add(i);
            // With the stand-ins no ad fills: the slot stays a placeholder.
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.adSpace).getVisibility());
        }
        return out;
    }

    @Test
    public void tappingATabOpensThatCategory() {
        openHome(null);
        ((RecyclerView) home.findViewById(R.id.rvTabs)).getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        CategoryItem category = (CategoryItem) next.getSerializableExtra("mList");
        assertEquals("2", category.getCategoryId());
        assertEquals("Birthday", category.getCategoryName());
    }

    @Test
    public void tappingACardShowsAReadyInterstitialThenOpensThePreview() {
        // The flag is static, so it is cleared in finally to keep it from reaching later tests
        // even when an assertion fails.
        com.google.android.gms.ads.InterstitialAd.testFill = true;
        try {
            openHome(null);
            list().findViewHolderForAdapterPosition(1).itemView.performClick();
            // The tap starts nothing at once. The preview opens only after the interstitial step
            // has run on the looper.
            assertNull(shadowOf(home).getNextStartedActivity());
            TestSupport.idle(100);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
            // The card at position 1 is template "1", second in the popular order.
            assertEquals("1", ((HomeItem) next.getSerializableExtra("mList")).getId());
        } finally {
            com.google.android.gms.ads.InterstitialAd.testFill = false;
        }
    }

    @Test
    public void aFirstLoadThatFailsClosesTheLoadingDialog() {
        // An answer without Success, then no server at all.
        PrefsManager.getInstance().put("pref_token", "expired");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> ShadowLog.getLogsForTag("Exception").stream().anyMatch(l -> l.msg.equals("In...Invalid token")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped the first request fails outright, and the dialog must still
        // close.
        server.stop();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainOnTheNextScroll() {
        openHome(null);
        String base = System.getProperty("videomaker.server");
        // Nothing listens on port 1 of the loopback address, so the page 2 request fails. The
        // original address is restored afterwards.
        System.setProperty("videomaker.server", "http://127.0.0.1:1/");
        scroll(home);
        TestSupport.idle(500);
        System.setProperty("videomaker.server", base);
        scrollToEnd(home, list());
        // The retry asks for page 2 again, not 3, and the list ends up holding exactly the first
        // twenty cards.
        assertEquals("2", server.lastRequest("MainList.php").get("Pge"));
        assertEquals(POPULAR.subList(0, 20), cards(list()));
    }

    @Test
    public void withoutAnAdTypeTheNextPageStillAppends() {
        // No AD_TYPE (Update.php failed): page 1 leaves exactly ten cards and no ad slot.
        PrefsManager.getInstance().put("AD_TYPE", "");
        openHome(null);
        scrollToEnd(home, list());
        // shown keeps ad entries, so an exact match with twenty template IDs proves that no ad
        // slot was inserted.
        assertEquals(POPULAR.subList(0, 20), shown(list()));
    }

    @Test
    public void anAnswerWithoutSuccessLogsItsMsgAndLeavesTheList() {
        openHome(null);
        // The token is changed after page 1 has loaded, so only the next page request carries it;
        // the check below confirms Tkn was sent.
        PrefsManager.getInstance().put("pref_token", "expired");
        scroll(home);
        idleUntil(() -> ShadowLog.getLogsForTag("Exception").stream().anyMatch(l -> l.msg.equals("In...Invalid token")));
        assertEquals("expired", server.lastRequest("MainList.php").get("Tkn"));
        assertTrue(ShadowLog.getLogsForTag("Exception").stream().anyMatch(l -> l.msg.equals("In...Invalid token")));
        // The failed answer adds nothing, and the list still holds only page 1.
        assertEquals(POPULAR.subList(0, 10), cards(list()));
    }
}
