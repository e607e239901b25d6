/*
 * Robolectric tests of SplashScreenActivity, run against a StandInServer that is started for each
 * test. The server's base URL goes into the "videomaker.server" system property, and each test
 * edits the server's JSON data before launching. launch() grants storage and builds the activity.
 * settle() pumps the main looper until a next screen is queued or the update view shows.
 * nextScreen() turns the started intent into a short name. The tests cover the Update.php and
 * FirstCall.php answers, the values stored in PrefsManager, the update view's buttons, network and
 * permission paths, and the request-field encryption round trip.
 */
package mv.magic.videomaker.activities;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.ads.DisplayUtil;
import app.ads.PathHelper;
import app.ads.PrefsManager;
import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;
import mv.magic.videomaker.utils.DecriptScript;
import stubs.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The permission tests compare requested arrays with assertArrayEquals, so both the contents
     * and the order, read before write, must match.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    StandInServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.fromDefaultData();
        // The property has to be set before any launch, because the expected preference URLs below
        // are built from it.
        System.setProperty("videomaker.server", server.start());
        // A fixed ANDROID_ID lets the FirstCall test check the Unique_ID field against a known
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    SplashScreenActivity launch() {
        // Storage is granted before the activity is built, so the permission request is skipped.
        // The permission tests build the activity without this step.
        shadowOf(app).grantPermissions(STORAGE);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** Runs the main looper until the splash opens another screen or shows the update view (at most 5 s). */
    static SplashScreenActivity settle(SplashScreenActivity splash) {
        return settle(splash, true);
    }

    static SplashScreenActivity settle(SplashScreenActivity splash, boolean orUpdateView) {
        // There are at most 50 rounds of 100 ms, which makes 5 s. The loop peeks rather than
        // takes, so the started intent stays queued for the caller. Passing false keeps waiting
        // while the update view is visible, which is needed after its skip button is pressed.
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null
                && !(orUpdateView && splash.closeAppLayout.getVisibility() == View.VISIBLE); i++) {
            TestSupport.idle(100);
        }
        return splash;
    }

    static String nextScreen(SplashScreenActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // This returns null when nothing was started, the action for an intent with no component
        // (for example ACTION_VIEW from the download button), and otherwise the class name
        // relative to the package, such as ".activities.MainActivity". It consumes the intent.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    /**
     * Gson stores a null String argument as JsonNull, so the table rows with null check answers
     * where a field is null.
     */
    void update(String pattern, String version, String skipText) {
        server.data.getAsJsonObject("update").addProperty("updatePattern", pattern);
        server.data.getAsJsonObject("update").addProperty("versionCode", version);
        server.data.getAsJsonObject("update").addProperty("skipText", skipText);
    }

    @Test
    public void normalStartStoresTheAnswersAndOpensMain() throws Exception {
        // The static load counters are read before launch, so the check is an increase of one
        // whatever earlier tests loaded.
        int interLoads = MyApplication.googleInterCount, rewardLoads = MyApplication.googleRewardCount;
        server.data.getAsJsonObject("update").addProperty("interCount", 4);
        server.data.getAsJsonObject("update").addProperty("bannerCount", 6);
        server.data.getAsJsonObject("update").addProperty("nativeCount", 7);
        server.data.getAsJsonObject("update").addProperty("rewardCount", 3);
        SplashScreenActivity splash = settle(launch());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("whichFor", -1));

        // The app reports 8 as its version code. In the pattern table, a server version of 8 with
        // "skip" goes straight to main, while 9 shows the update view.
        assertEquals("8", server.lastRequest("Update.php").get("VersionCode"));
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals("google_fb", prefs.get("AD_TYPE"));
        // This test does not set ad_interval, so the value 30 comes from the server's default
        // data.
        assertEquals(30, prefs.get("ad_interval"));
        assertEquals(4, prefs.get("inter_count"));
        assertEquals(6, prefs.get("banner_count"));
        assertEquals(7, prefs.get("native_count"));
        assertEquals(3, prefs.get("reward_count"));
        assertEquals(interLoads + 1, MyApplication.googleInterCount);
        assertEquals(rewardLoads + 1, MyApplication.googleRewardCount);

        Map<String, String> firstCall = server.lastRequest("FirstCall.php"); // decrypted by the server
        assertEquals("a1b2c3d4e5f60718", firstCall.get("Unique_ID"));
        assertEquals(Build.MODEL, firstCall.get("ModelName"));
        assertEquals(Build.BRAND, firstCall.get("BrandName"));
        // The message token and referral fields are left out entirely when there is nothing to
        // send, rather than sent empty.
        assertFalse(firstCall.containsKey("FCM") || firstCall.containsKey("referral"));

        assertNotNull(prefs.get("cuntDate"));
        assertEquals(32, ((String) prefs.get("pref_token")).length());
        assertEquals(System.getProperty("videomaker.server") + "files/logo.png", prefs.get("PREF_GET_LOGO"));
        // The category count is 3. Keys ending in 1 hold the entry with id 2, and image paths are
        // stored as full URLs on the server's base.
        assertEquals(3, prefs.get("PREF_CATEGORY_ARRAY"));
        assertEquals("2", prefs.get("KEY_CAT_ID1"));
        assertEquals("Birthday", prefs.get("KEY_CAT_NAME1"));
        assertEquals(System.getProperty("videomaker.server") + "files/cat2.png", prefs.get("KEY_CAT_IMAGE1"));

        byte[] logo = Files.readAllBytes(new File(server.filesDir, "logo.png").toPath());
        File water = new File(PathHelper.getWatermarkPath(splash, true), "water1.png");
        // The logo is saved as a watermark in the background. The loop waits up to 5 s until the
        // file is as long as the source before comparing bytes.
        for (int i = 0; i < 50 && water.length() < logo.length; i++) TestSupport.idle(100);
        assertArrayEquals(logo, Files.readAllBytes(water.toPath()));
    }

    @Test
    public void updateViewShowsTheAnswerAndItsButtonsWork() {
        update("force", "9", "Later");
        server.data.getAsJsonObject("update").addProperty("title", "Version 9");
        server.data.getAsJsonObject("update").addProperty("description", "Faster rendering");
        server.data.getAsJsonObject("update").addProperty("downloadText", "Get it");
        SplashScreenActivity splash = settle(launch());
        // While the update view shows, the splash layout is hidden.
        assertEquals(View.GONE, splash.splashLayout.getVisibility());
        assertEquals("Version 9", splash.titleView.getText().toString());
        assertEquals("Faster rendering", splash.descriptionView.getText().toString());
        assertEquals("Get it", splash.btnDownload.getText().toString());
        assertEquals("Later", splash.btnSkip.getText().toString());
        assertEquals(View.VISIBLE, splash.btnSkip.getVisibility());

        splash.btnDownload.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The download button opens the appUrl from the server's update answer, not a fixed store
        // address.
        assertEquals(server.data.getAsJsonObject("update").get("appUrl").getAsString(), store.getDataString());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes a next click once the looper has run
        splash.btnSkip.performClick();
        // The update view is still visible after skipping, so settle must not stop on it and is
        // given false.
        assertEquals(".activities.MainActivity", nextScreen(settle(splash, false)));
    }

    @Test
    public void updatePatternAndVersionChooseTheScreen() {
        // pattern, latest version, skip text -> next screen, or the update view's visible buttons
        String[][] rows = {
                {"skip", "8", "Later", ".activities.MainActivity"},
                {"skip", "9", "Later", "Download Later"},
                {"force", "9", "", "Download"},
                {"move", "8", "Later", "Download"},
                {null, "9", "Later", "Download Later"},
                {"force", "9", null, "Download"},
        };
        // update() rewrites all three fields on each pass, so one row's values do not carry into
        // the next.
        for (String[] row : rows) {
            update(row[0], row[1], row[2]);
            SplashScreenActivity splash = settle(launch());
            String shown = nextScreen(splash);
            // When no screen was started, the visible button labels are recorded instead. For
            // example, the force row with empty skip text yields just "Download" because the skip
            // button is hidden.
            if (shown == null) {
                shown = splash.btnDownload.getText() + (splash.btnSkip.getVisibility() == View.VISIBLE ? " " + splash.btnSkip.getText() : "");
            }
            // The row joined with spaces is the failure message (nulls print as "null"), so a
            // failing case names itself.
            assertEquals(String.join(" ", row), row[3], shown);
        }
    }

    @Test
    public void noNetworkShowsTheInternetMessage() {
        // With no active network, the activity has to show the internet toast, and Update.php is
        // never requested.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        TestSupport.idle(1500);
        assertEquals(app.getString(R.string.msg_error_internet), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("Update.php"));
    }

    @Test
    public void unreachableOrEmptyUpdateGoesOnToFirstCall() {
        // Neither a missing update object nor an empty Update.php body stops the start-up: both
        // still reach MainActivity through FirstCall.
        server.data.remove("update");
        assertEquals(".activities.MainActivity", nextScreen(settle(launch())));
        assertNotNull(server.lastRequest("Update.php"));
        // A "raw" entry makes the server answer the named endpoint with that exact body.
        server.data.add("raw", JsonParser.parseString("{\"Update.php\": \"\"}")); // answered with no body
        assertEquals(".activities.MainActivity", nextScreen(settle(launch())));
    }

    @Test
    public void unreachableFirstCallSaysSomethingWentWrong() {
        // Port 1 on localhost refuses connections, so every request fails instead of reaching the
        // server started in setup.
        System.setProperty("videomaker.server", "http://127.0.0.1:1/");
        SplashScreenActivity splash = launch();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.msg_something_went_wrong), ShadowToast.getTextOfLatestToast());
        // A failed FirstCall leaves the user on the splash screen, with no next screen started.
        assertNull(nextScreen(splash));
    }

    @Test
    public void skipThenFirstCall102ShowsTheSplashAgain() {
        update("skip", "9", "Later");
        server.data.addProperty("firstCallSuccess", 102);
        SplashScreenActivity splash = settle(launch());
        splash.btnSkip.performClick();
        // Skipping hands control to FirstCall. A 102 answer brings the splash layout back and
        // hides the update layout.
        TestSupport.idleUntil(() -> splash.splashLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.splashLayout.getVisibility());
        assertEquals(View.GONE, splash.closeAppLayout.getVisibility());
    }

    @Test
    public void firstCallErrorCodesStayOnTheSplash() {
        // FirstCall's Success -> toast shown (102: none)
        Object[][] rows = {{102, null}, {103, app.getString(R.string.msg_something_went_wrong)}};
        for (Object[] row : rows) {
            // Toasts are cleared on each row, so a toast left from an earlier row cannot satisfy
            // the 102 row, which expects none.
            ShadowToast.reset();
            server.data.addProperty("firstCallSuccess", (Integer) row[0]);
            SplashScreenActivity splash = settle(launch());
            assertNull(nextScreen(splash));
            assertEquals(View.VISIBLE, splash.splashLayout.getVisibility());
            assertNotNull(server.lastRequest("FirstCall.php"));
            assertEquals(row[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void asksForStorageWhenNotGranted() {
        // Storage is not granted here, so setup must request both permissions with request code
        // 107.
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(107, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    @Test
    public void grantedStorageGoesOn() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(splash).getNextStartedActivity(); // the permission request
        shadowOf(app).grantPermissions(STORAGE);
        // The grant comes before the callback, so a permission check made inside it also passes.
        // The result is then delivered by hand, as Robolectric does not answer requests.
        splash.onRequestPermissionsResult(107, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(".activities.MainActivity", nextScreen(settle(splash)));
    }

    @Test
    public void deniedStorageWithRationaleAsksAgain() {
        // With a rationale due, a denial shows an AlertDialog. Its positive button has to request
        // the permissions again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(107, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers its button click through a posted message, so the looper must run
        // before the new request exists.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // A separate request object proves the permissions were asked for a second time, not
        // merely recorded once.
        assertNotSame(first, again);
        assertEquals(107, again.requestCode);
        assertArrayEquals(STORAGE, again.requestedPermissions);
    }

    @Test
    public void requestFieldsRoundTripWithTheStandInKeysZeroPadded() {
        // text -> hex length: whole 16-byte blocks, zero padded
        Object[][] rows = {{"a", 32}, {"0123456789abcdef", 32}, {"0123456789abcdef!", 64}, {"Redmi Note 8 Pro, a1b2c3d4", 64}};
        for (Object[] row : rows) {
            String text = (String) row[0];
            // Each 16-byte block becomes 32 hex characters. "a" fills one block, giving 32.
            // Exactly 16 characters also give 32, because zero padding adds no extra block.
            // Seventeen characters need two blocks, giving 64.
            String hex = DisplayUtil.encryptScript(text);
            assertEquals(text, row[1], hex.length());
            // Both directions are checked: the app's output decrypts on the server side, and the
            // server's output decrypts in the app.
            assertEquals(text, StandInServer.decrypt(hex));
            assertEquals(text, DisplayUtil.decryptScript(StandInServer.encrypt(text)));
        }
    }

    @Test
    public void hexDecoding() {
        // Hex parsing accepts either case, as the uppercase "AB" becomes 0xab. An odd length or a
        // null input gives null rather than an exception.
        assertArrayEquals(new byte[]{0, (byte) 0xff, 0x7f, (byte) 0x80, (byte) 0xab}, DecriptScript.hexStringToBytes("00ff7f80AB"));
        assertNull(DecriptScript.hexStringToBytes("a"));
        assertNull(DecriptScript.hexStringToBytes(null));
    }
}
