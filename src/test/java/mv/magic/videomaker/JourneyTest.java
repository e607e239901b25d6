/*
 * Walks the app end to end under Robolectric against the local test server. The path goes from the
 * splash to the main screen, then Home's first template card, its full-screen preview, download
 * and extraction, and cropping two photos into the slots. It ends by rendering a video and then
 * finding, previewing and deleting it in My creations. Each screen is reached with
 * TestSupport.next, which waits for the previous screen to start an Intent, checks its target
 * class and builds that activity from it, so the steps must run in this order. Files on the
 * emulated external storage are checked at each stage.
 */
package mv.magic.videomaker;

import android.os.Environment;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

import app.video.core.model.HomeItem;
import mv.magic.videomaker.activities.FullScreenActivity;
import mv.magic.videomaker.activities.HomeActivity;
import mv.magic.videomaker.activities.ImageSelectActivity;
import mv.magic.videomaker.activities.ImageSelectActivityTest;
import mv.magic.videomaker.activities.MainActivity;
import mv.magic.videomaker.activities.MediaFixture;
import mv.magic.videomaker.activities.MyCreationActivity;
import mv.magic.videomaker.activities.MyCreationPreview;
import mv.magic.videomaker.activities.ShareActivity;
import mv.magic.videomaker.activities.SplashScreenActivity;
import mv.magic.videomaker.crop.CropActivity;
import stubs.server.StandInServer;

import static mv.magic.videomaker.TestSupport.done;
import static mv.magic.videomaker.TestSupport.idleUntil;
import static mv.magic.videomaker.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The whole app as a user walks it: from the splash to a made video, found again in My creations and deleted. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {
    /**
     * Started inside the test body; stopServer stops it after the test.
     */
    StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void makeAVideoFromAHomeTemplateThenFindItInMyCreationsAndDeleteIt() throws Exception {
        // A device: storage mounted, two photos in the media store; the app's storage permission granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The two images fill the template's two slots, one picked per slot below.
        MediaFixture.addImages("DCIM", 100, 60, "a.png", "b.png");
        server = TestSupport.startServer();
        // The splash runs against the server and must go on to MainActivity.
        MainActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), MainActivity.class);

        main.findViewById(R.id.iv_start).performClick();
        HomeActivity home = next(main, HomeActivity.class);
        RecyclerView cards = home.findViewById(R.id.rvVideoList);
        // Cards arrive only after the server answers, so the looper runs until the adapter is set.
        idleUntil(() -> cards.getAdapter() != null);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        FullScreenActivity preview = next(home, FullScreenActivity.class);
        // Position 0 is the template named Template 14 in the server data.
        assertEquals("Template 14", ((HomeItem) preview.getIntent().getSerializableExtra("mList")).getEffectName());

        // Create: the archive downloads from the stand-in and is extracted into the templates folder.
        preview.findViewById(R.id.imgCreate).performClick();
        ImageSelectActivity select = next(preview, ImageSelectActivity.class);
        File template = new File(((HomeItem) select.getIntent().getSerializableExtra("mList")).getLocalPath());
        // The template is extracted under .MVStatusMaker/img/Themes into a folder named template
        // plus its id; finished videos go to MVStatusMaker/Videos, without the dot.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".MVStatusMaker/img/Themes/template14"), template);
        assertTrue(new File(template, "sample.mp4").exists());
        assertEquals(2, select.items.size());

        // For each slot, pick opens the crop screen and done hands its result back to select; only
        // then must the slot's image file exist.
        for (int slot = 0; slot < 2; slot++) {
            CropActivity crop = ImageSelectActivityTest.pick(select, slot, slot);
            crop.doneButton.performClick();
            done(select, crop);
            assertTrue(new File(select.items.get(slot).getImageUri()).exists());
        }
        select.findViewById(R.id.btnCreate).performClick();
        ShareActivity share = next(select, ShareActivity.class);
        String video = ((HomeItem) share.getIntent().getSerializableExtra("mList")).getPath();
        // The made video lies in the videos folder, and ShareActivity's VideoView plays that exact
        // path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MVStatusMaker/Videos").getPath(), new File(video).getParent());
        assertTrue(new File(video).exists());
        assertEquals(video, shadowOf((VideoView) share.findViewById(R.id.mVideoView)).getVideoURIString());

        share.findViewById(R.id.imgHome).performClick();
        main = next(share, MainActivity.class);
        main.findViewById(R.id.iv_my_creation).performClick();
        MyCreationActivity creations = next(main, MyCreationActivity.class);
        // My creations must list only this one video.
        assertEquals(Collections.singletonList(video), creations.paths);
        creations.creationList.findViewHolderForAdapterPosition(0).itemView.performClick();
        MyCreationPreview saved = next(creations, MyCreationPreview.class);
        assertEquals(video, shadowOf(saved.videoView).getVideoURIString());
        saved.findViewById(R.id.imgDelete).performClick();
        // Delete removes the file and finishes the preview screen.
        assertFalse(new File(video).exists());
        assertTrue(saved.isFinishing());
    }
}
