/*
 * Robolectric tests of MyFirebaseService and of the install-referrer path into the splash screen.
 * receive() builds the service, passes it one RemoteMessage and returns every notification posted
 * so far. template() builds a data payload whose URLs point at the server's files. next() pumps
 * the looper until the splash starts a screen. The tests check the notification's channel, text
 * and picture, that a tap leads through the splash to MainActivity with the template, and that a
 * referrer reaches FirstCall.
 */
package mv.magic.videomaker.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.video.core.model.HomeItem;
import mv.magic.videomaker.TestSupport;
import mv.magic.videomaker.activities.MainActivity;
import mv.magic.videomaker.activities.SplashScreenActivity;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndReferralTest {

    StandInServer server;
    String base;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
        // Base is read only after the server starts, so the template URLs match the server in use.
        base = System.getProperty("videomaker.server");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    List<Notification> receive(Map<String, String> data, String notificationBody) {
        MyFirebaseService service = Robolectric.buildService(MyFirebaseService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, notificationBody));
        // All notifications are returned, so an empty list means the message posted nothing.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    Map<String, String> template(String thumb) {
        Map<String, String> data = new HashMap<>();
        data.put("id", "7");
        data.put("name", "Template 7");
        // The thumb name is chosen by each test. "missing.png" names a file the server does not
        // serve.
        data.put("thumb", base + "files/" + thumb);
        data.put("sample", base + "files/sample2.mp4");
        data.put("zipurl", base + "files/template7.zip");
        data.put("video_w", "720");
        data.put("video_h", "1280");
        data.put("duration", "15");
        data.put("title", "New template");
        data.put("description", "Make a video with it");
        return data;
    }

    /** Runs the main looper until the splash opens the next screen, at most 5 s; returns its intent. */
    static Intent next(SplashScreenActivity splash) {
        // There are at most 50 rounds of 100 ms. The started intent is taken, or null if none came
        // within 5 s.
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) TestSupport.idle(100);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void dataMessagePostsANotificationWhoseTapOpensTheTemplate() {
        Notification notification = receive(template("thumb1.png"), null).get(0);
        assertEquals("videomaker_channel", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("videomaker_channel"));
        assertEquals("New template", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Make a video with it", notification.extras.getString(Notification.EXTRA_TEXT));
        // The picture comes from the downloaded thumb, so it is only present when that download
        // succeeded.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent goes to the splash, which must forward to MainActivity with isFcm set and
        // a HomeItem built from the message fields.
        Intent main = next(Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isFcm", false));
        HomeItem item = (HomeItem) main.getSerializableExtra("mData");
        assertEquals("7", item.getId());
        assertEquals("Template 7", item.getEffectName());
        assertEquals(base + "files/template7.zip", item.getEffectZip());
        assertEquals("1280", item.getVideoH());
    }

    @Test
    public void notificationOnlyMessagePostsNothing() {
        // A message with only a notification body and no data must not post a notification.
        assertTrue(receive(Collections.emptyMap(), "Hello").isEmpty());
    }

    @Test
    public void unreachableThumbStillPostsWithoutPicture() {
        Notification notification = receive(template("missing.png"), null).get(0);
        assertEquals("New template", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void installReferrerReachesFirstCall() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The referrer is broadcast after the splash starts. next() then lets FirstCall run, and
        // FirstCall must carry the raw referrer string.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=push"));
        next(splash);
        assertEquals("utm_source=push", server.lastRequest("FirstCall.php").get("referral"));
    }

    @Test
    public void installBroadcastWithoutReferrerSendsNothing() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        TestSupport.idle(100);
        // Without a referrer extra, no broadcast with the action "referral" may be sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) assertFalse("referral".equals(sent.getAction()));
    }
}
