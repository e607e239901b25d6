/*
 * Tests CategoryListActivity against the local test server after HomeActivityTest has run the
 * splash. It covers the category name and templates, paging on scroll, the sort menu, an empty
 * category, no network, failing fetches and a failed page asked again. open builds the screen from
 * a CategoryItem extra and runs the looper until the list has an adapter. The asserts read the
 * parameters the server recorded through lastRequest, while HomeActivityTest's cards, slots,
 * scroll and scrollToEnd read the list and drive scrolling.
 */
package mv.magic.videomaker.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ads.PrefsManager;
import app.video.core.model.CategoryItem;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;
import stubs.server.StandInServer;

import static mv.magic.videomaker.activities.HomeActivityTest.cards;
import static mv.magic.videomaker.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {
    /**
     * Started by runSplash before each test and stopped after it.
     */
    StandInServer server;
    /**
     * Set by open or directly by a test; list reads its RecyclerView.
     */
    CategoryListActivity activity;

    @Before
    public void runSplash() throws Exception {
        server = HomeActivityTest.startAndRunSplash();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The category as Home's tab hands it over; waits for the first answer to be shown. */
    CategoryListActivity open(String id, String name) {
        // The id given here is what the server receives as Cat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class)
                .putExtra("mList", new CategoryItem(id, name, "cat.png"));
        activity = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        // The adapter appears once the first page arrives, so every test starts after page 1 is
        // shown.
        idleUntil(() -> list().getAdapter() != null);
        return activity;
    }

    RecyclerView list() {
        return activity.findViewById(R.id.rvCatVideoList);
    }

    @Test
    public void showsTheCategoryNameItsTemplatesAndGoesBack() {
        open("1", "Love");
        assertEquals("Love", ((TextView) activity.findViewById(R.id.tv_cat_name)).getText().toString());
        assertEquals("1", server.lastRequest("MainList.php").get("Cat"));
        // The first page of category 1 holds ten templates, with 14 first.
        assertEquals(Arrays.asList("14", "1", "2", "3", "4", "5", "6", "7", "8", "9"), cards(list()));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        open("1", "Love");
        HomeActivityTest.scrollToEnd(activity, list());
        // Scrolling to the end asks for page 2 through Pge, which adds the last four templates for
        // 14 cards in all.
        assertEquals("2", server.lastRequest("MainList.php").get("Pge"));
        assertEquals(Arrays.asList("14", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"), cards(list()));
    }

    @Test
    public void eachSortMenuPositionReloadsInItsOrder() {
        // {menu position, Srt sent, first card (random: any)}
        Object[][] cases = {{1, "newest", "11"}, {2, "oldest", "12"}, {0, "popular", "14"}, {3, "random", null}};
        open("1", "Love");
        HomeActivityTest.scrollToEnd(activity, list()); // a sort starts again: page 1, ad slots from the top
        // Positions 1, 2, 0 and 3 in turn; each pass reopens the menu by clicking imgSort.
        for (Object[] c : cases) {
            activity.findViewById(R.id.imgSort).performClick();
            assertTrue(activity.sortMenu.isShowing());
            ListView menu = activity.sortMenu.getMenuListView();
            int position = (Integer) c[0];
            // performItemClick needs a row view, so the adapter's view for that position is
            // passed, with the position also used as the id.
            menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
            // The sort sets activity.adapter on the list once its page arrives; waiting for that
            // keeps the asserts off the older list.
            idleUntil(() -> list().getAdapter() == activity.adapter);
            assertEquals(c[1], server.lastRequest("MainList.php").get("Srt"));
            assertEquals("1", server.lastRequest("MainList.php").get("Pge"));
            assertEquals(10, cards(list()).size());
            assertTrue(HomeActivityTest.slots(list()).size() > 0);
            // Random order has no fixed first card, so only the page, the count and the ad slots
            // are checked for it.
            if (c[2] != null) assertEquals(c[2], cards(list()).get(0));
        }
    }

    @Test
    public void anEmptyCategoryShowsTheNoDataView() {
        // Category 3 has no templates on the server.
        open("3", "Festival");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void withoutNetworkItToastsAndAsksNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(CategoryListActivity.class, new Intent().putExtra("mList", new CategoryItem("1", "Love", "cat.png"))).setup().get();
        // A fixed wait, since with no request made there is nothing to await.
        TestSupport.idle(300);
        assertEquals(activity.getString(R.string.msg_error_internet), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("MainList.php"));
    }

    @Test
    public void anUnreachableOrRefusedFetchClosesTheLoadingDialog() {
        String base = System.getProperty("videomaker.server");
        // Port 1 on loopback refuses the connection. The screen takes the address during setup, so
        // restoring it right after still leaves that screen failing.
        System.setProperty("videomaker.server", "http://127.0.0.1:1/");
        CategoryListActivity unreachable = Robolectric.buildActivity(CategoryListActivity.class, new Intent().putExtra("mList", new CategoryItem("1", "Love", "cat.png"))).setup().get();
        System.setProperty("videomaker.server", base);
        PrefsManager.getInstance().put("pref_token", "expired"); // answered with Success false
        // This screen reaches the server but is refused because of the expired token; both
        // failures must close their loading dialogs.
        CategoryListActivity refused = Robolectric.buildActivity(CategoryListActivity.class, new Intent().putExtra("mList", new CategoryItem("1", "Love", "cat.png"))).setup().get();
        // Waits for both dialogs within TestSupport's limit; the asserts then fail if either stays
        // open.
        idleUntil(() -> !unreachable.loadingDialog.isShowing() && !refused.loadingDialog.isShowing());
        assertFalse(unreachable.loadingDialog.isShowing());
        assertFalse(refused.loadingDialog.isShowing());
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainOnTheNextScroll() {
        open("1", "Love");
        String base = System.getProperty("videomaker.server");
        // Page 2 is asked while the address points to port 1, so it fails. Once the address is
        // restored, the next scroll to the end must ask for page 2 again and show all 14 cards.
        System.setProperty("videomaker.server", "http://127.0.0.1:1/");
        HomeActivityTest.scroll(activity);
        TestSupport.idle(500);
        System.setProperty("videomaker.server", base);
        HomeActivityTest.scrollToEnd(activity, list());
        assertEquals("2", server.lastRequest("MainList.php").get("Pge"));
        assertEquals(14, cards(list()).size());
    }
}
