/*
 * Robolectric tests of ShareActivity. Before each test a small file is written under external
 * storage, and open() starts the activity with a HomeItem whose path points at that file. The
 * tests then drive the video view's callbacks, the share buttons and the navigation buttons. They
 * check the intents, toasts and dialogs that result. The ad-type preference is stored before every
 * test, so each activity starts from the same saved value.
 */
package mv.magic.videomaker.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import app.ads.PrefsManager;
import app.video.core.model.HomeItem;
import mv.magic.videomaker.R;
import mv.magic.videomaker.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The file written before each test. open() passes its path to the activity, and the
     * assertions compare URIs against it.
     */
    File video;

    @Before
    public void aCreatedVideo() throws Exception {
        PrefsManager.getInstance().put("AD_TYPE", "google_fb");
        video = new File(Environment.getExternalStorageDirectory(), "MVStatusMaker/Videos/Magic_1.mp4");
        // Files.write does not create missing folders, so without this step the write below would
        // fail with NoSuchFileException.
        video.getParentFile().mkdirs();
        // Only the file's path and presence matter here, because the shadow video view does not
        // decode the four bytes.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
    }

    ShareActivity open() {
        HomeItem item = new HomeItem();
        item.setPath(video.getPath());
        // The item travels under the "mList" extra. setup() runs create, start and resume, so the
        // activity has loaded the video before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("mList", item);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoRestartsItAtTheEndAndAsksForARating() {
        ShareActivity share = open();
        ShadowVideoView player = shadowOf((android.widget.VideoView) share.findViewById(R.id.mVideoView));
        assertEquals(video.getPath(), player.getVideoURIString());
        // Robolectric never prepares media on its own, so the test fires the prepared callback
        // itself and expects playback to have started.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Moving to 3000 ms and pausing first means the completion handler has to both rewind to 0
        // and start again, which the two assertions below check.
        share.videoView.seekTo(3000);
        share.videoView.pause();
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(0, share.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Completion also opens a rating dialog, which is recognised by its imgRate view.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.imgRate));
    }

    @Test
    public void appButtonsShareToTheirAppOrSayItIsNotInstalled() {
        ShareActivity share = open();
        // The two arrays run in parallel, so index i pairs a button with the package it must
        // target.
        int[] buttons = {R.id.imgWhatsapp, R.id.imgFb, R.id.imgInsta};
        String[] apps = {Constants.WHATSAPP_PACKAGE, Constants.FACEBOOK_PACKAGE, Constants.INSTAGRAM_PACKAGE};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // The toast text is also the failure message, so a mismatch shows what was actually
            // said.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(" is not installed"));
            assertNull(shadowOf(share).getNextStartedActivity());

            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            // Once the shadow package manager knows the package, the same click has to send
            // ACTION_SEND to that package, with the file URI as the stream extra.
            shadowOf(share.getPackageManager()).installPackage(app);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // More: no app named, so the system offers its chooser.
        share.findViewById(R.id.imgMore).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeAndBackGoToMainOnAClearedTask() {
        // Each button gets a fresh activity, because the first click finishes the one before it.
        for (int button : new int[]{R.id.imgHome, R.id.imgBack}) {
            ShareActivity share = open();
            share.findViewById(button).performClick();
            Intent main = shadowOf(share).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The flags are compared exactly, so any extra flag on the intent fails the test.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
            assertTrue(share.isFinishing());
        }
    }
}
