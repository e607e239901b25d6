/*
 * Checks the more-apps screen against a local server whose address is passed in the
 * videomaker.server system property. visit() builds the screen and idles 500 ms so the fetch and
 * list binding can finish. moreAppsRequests() counts requests to MoreApps.php in the server's log.
 * The tests cover the first fetch and its cache in the more_app_data preference, and how the
 * featured app alternates across visits. They also cover store links, error messages, and which
 * cached answers lead to another fetch.
 */
package mv.magic.videomaker.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.PrefsManager;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server from default data for each test, so request counts begin again per test.
        server = StandInServer.fromDefaultData();
        // start() returns the base address the screen reads from this property; the failure test
        // overwrites it.
        System.setProperty("videomaker.server", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    MoreAppActivity visit() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreAppActivity.class)).setup().get();
        TestSupport.idle(500);
        return activity;
    }

    long moreAppsRequests() {
        // Counts by path suffix, so a count of 1 after three visits shows the later visits used
        // the cache.
        return server.requests.stream().filter(r -> r.get("path").endsWith("/MoreApps.php")).count();
    }

    @Test
    public void fetchesAndCachesTheAppsThenRotatesTheFeaturedOneFromTheCache() {
        MoreAppActivity first = visit();
        assertEquals("get", server.lastRequest("MoreApps.php").get("action"));
        assertTrue(((String) PrefsManager.getInstance().get("more_app_data")).contains("com.example.musicplayer"));
        assertEquals("Photo Editor", first.tvAppName.getText().toString());
        assertEquals("Edit photos", first.tvAppDesc.getText().toString());
        // app1.png from the server is 32 px wide (the layout's placeholder 48).
        assertEquals(32, ((BitmapDrawable) first.bannerAppicon.getDrawable()).getBitmap().getWidth());
        // Three columns, two laid-out children; child 1 is the second app, Music Player.
        assertEquals(3, ((GridLayoutManager) first.rvMoreAppsList.getLayoutManager()).getSpanCount());
        assertEquals(2, first.rvMoreAppsList.getChildCount());
        assertEquals("Music Player", ((TextView) first.rvMoreAppsList.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(View.VISIBLE, first.llMoreApps.getVisibility());

        // The second visit features the other app and the third returns to the first, while the
        // request count stays at 1, so the featured app alternates using the cached list.
        assertEquals("Music Player", visit().tvAppName.getText().toString());
        assertEquals("Photo Editor", visit().tvAppName.getText().toString());
        assertEquals(1, moreAppsRequests());
    }

    @Test
    public void gridItemAndBannerOpenTheStoreLink() {
        MoreAppActivity activity = visit();
        // The grid's second child opens that app's store page, and the banner (sliderLayout) opens
        // the featured app's page.
        activity.rvMoreAppsList.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.musicplayer", opened.getDataString());
        activity.findViewById(R.id.sliderLayout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoeditor",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedCallSaysWentWrongAndOfflineSaysNoInternet() {
        // Nothing is expected to answer on loopback port 1, so the call fails and the failure
        // message shows.
        System.setProperty("videomaker.server", "http://127.0.0.1:1/");
        MoreAppActivity activity = visit();
        assertEquals("Something went wrong", activity.tvNoMoreApps.getText().toString());
        assertEquals(View.GONE, activity.llMoreApps.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen is expected to report no internet connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("No internet connection", visit().tvNoMoreApps.getText().toString());
    }

    @Test
    public void aCachedAnswerWithoutSuccessFetchesAgain() {
        // A cached answer with success false is not used: the screen fetches again, making one
        // request and showing the server's apps.
        PrefsManager.getInstance().put("more_app_data", "{\"success\":false}");
        assertEquals("Photo Editor", visit().tvAppName.getText().toString());
        assertEquals(1, moreAppsRequests());
    }

    @Test
    public void anAnswerWithNoAppsOrNotJsonSaysNoMoreAppsOnEachVisit() {
        // answer -> MoreApps.php requests over two visits (kept unless it cannot be read; kept without success, fetched again)
        Object[][] rows = {{"{\"success\":true,\"apps\":[]}", 1L}, {"{\"success\":true}", 1L}, {"{\"success\":false}", 2L}, {"not json", 2L}};
        // For each row, the cache and request log are cleared and the server is made to answer
        // with the raw string. For example, with success false nothing usable is kept, so the
        // second visit fetches too, giving 2.
        for (Object[] row : rows) {
            server.requests.clear();
            PrefsManager.getInstance().put("more_app_data", null);
            JsonObject raw = new JsonObject();
            raw.addProperty("MoreApps.php", (String) row[0]);
            server.data.add("raw", raw);
            for (int visit = 0; visit < 2; visit++) {
                // The raw answer is the assertion message, so a failure names its row.
                assertEquals((String) row[0], "No more apps found", visit().tvNoMoreApps.getText().toString());
            }
            assertEquals((String) row[0], row[1], moreAppsRequests());
        }
    }
}
