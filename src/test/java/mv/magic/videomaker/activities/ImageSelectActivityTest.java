/*
 * Drives the image-selection screen under Robolectric, from a template folder built on external
 * storage through gallery, crop and create to the share screen. The @Before step stores ad
 * preferences and turns interstitials off. The @After step clears the static testFill flags, so no
 * ad fills unless a test sets them itself. open() must run and the main looper must be idled
 * before pick(), because pick() clicks a laid-out cell of the screen's list. pick() walks gallery
 * then crop, using TestSupport.next to follow each started screen and done to pass each result
 * back.
 */
package mv.magic.videomaker.activities;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.regex.Pattern;

import app.ads.InterstitialAdManager;
import app.ads.PathHelper;
import app.ads.PrefsManager;
import app.ads.RewardAdManager;
import app.ui.callback.ImageSelectCallback;
import app.video.core.model.HomeItem;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;
import mv.magic.videomaker.crop.CropActivity;

import static mv.magic.videomaker.TestSupport.awaitStarted;
import static mv.magic.videomaker.TestSupport.done;
import static mv.magic.videomaker.TestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {
    /**
     * Copied into the template as sample.mp4, and compared byte for byte with the rendered file in
     * the first test, so it must resolve against the working directory.
     */
    Path sample = Paths.get("stubs/server/files/sample1.mp4");

    @Before
    public void adSettingsFromSplash() {
        // AD_TYPE fb and reward_count 5 are the values these tests expect the splash to leave in
        // preferences; setCanShowAd(false) keeps interstitials off until a test turns them on.
        PrefsManager.getInstance().put("AD_TYPE", "fb");
        PrefsManager.getInstance().put("reward_count", 5);
        new InterstitialAdManager().setCanShowAd(false);
    }

    @After
    public void noAdFill() {
        // testFill is static, so it is reset after each test to keep one test's ad fill from
        // reaching the next.
        RewardedAd.testFill = false;
        InterstitialAd.testFill = false;
    }

    /** Starts the screen as the preview does, with the template extracted: sample.mp4 and two slot images, 720x1280. */
    ImageSelectActivity open() throws Exception {
        // setLocalPath below points the HomeItem at this same folder, so the two paths must stay
        // in step.
        Path template = new File(Environment.getExternalStorageDirectory(), ".MVStatusMaker/img/Themes/template1").toPath();
        Files.createDirectories(template);
        Files.copy(sample, template.resolve("sample.mp4"), StandardCopyOption.REPLACE_EXISTING);
        // Writes two slot images, image_1.png and image_2.png; the first test expects exactly two
        // list cells, one per file.
        for (int i = 1; i <= 2; i++) {
            Files.copy(Paths.get("stubs/server/files/slot.png"), template.resolve("image_" + i + ".png"), StandardCopyOption.REPLACE_EXISTING);
        }
        HomeItem item = new HomeItem();
        item.setEffectZip("template1.zip");
        // The 720x1280 set here is the size the first test expects the crop screen's imageItem to
        // carry.
        item.setVideoW("720");
        item.setVideoH("1280");
        item.setLocalPath(template.toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class).putExtra("mList", item);
        // setup() runs create, start and resume, so the returned screen is already resumed; list
        // cells still need a main-looper idle before they exist.
        return Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
    }

    /** Taps the slot, picks the gallery's first bucket's image at that position, Done: the crop screen it opens. */
    public static CropActivity pick(ImageSelectActivity screen, int slot, int image) {
        // findViewByPosition gives null for a cell that is not laid out, so the caller must have
        // idled after open().
        screen.imageList.getLayoutManager().findViewByPosition(slot).performClick();
        GalleryActivity gallery = next(screen, GalleryActivity.class);
        OpenGalleryImage images = GalleryActivityTest.openBucket(gallery, 0);
        MediaFixture.tap(images.recyclerView, image);
        images.doneButton.performClick();
        // Results go back innermost first, the image list to the gallery and then the gallery to
        // the screen, after which the screen starts the crop screen that next() returns.
        done(gallery, images);
        done(screen, gallery);
        return next(screen, CropActivity.class);
    }

    @Test
    public void slotsFilledThroughGalleryAndCropThenCreateRendersAndOpensShare() throws Exception {
        // Two 100x60 images in the DCIM bucket, a.png added before b.png.
        String[] photos = MediaFixture.addImages("DCIM", 100, 60, "a.png", "b.png");
        ImageSelectActivity screen = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.imageList.getAdapter().getItemCount());
        for (int slot = 0; slot < 2; slot++) {
            View cell = screen.imageList.getLayoutManager().findViewByPosition(slot);
            assertEquals(String.valueOf(slot + 1), ((TextView) cell.findViewById(R.id.tv_index)).getText().toString());
            CropActivity crop = pick(screen, slot, slot);
            // The gallery lists newest first, so slot 0 picks position 0, which is b.png
            // (photos[1]), and slot 1 picks a.png (photos[0]); hence 1 - slot.
            assertEquals(photos[1 - slot], crop.imagePath);
            assertEquals("720x1280", crop.imageItem.getWidth() + "x" + crop.imageItem.getHeight());
            crop.doneButton.performClick();
            done(screen, crop);
            shadowOf(Looper.getMainLooper()).idle();
            // The cropped file is expected as image_<slot>.png with a zero-based slot, unlike the
            // one-based template files and tv_index label.
            assertEquals(new File(PathHelper.getImagesDirectory(screen), "image_" + slot + ".png").getPath(), screen.items.get(slot).getImageUri());
            cell = screen.imageList.getLayoutManager().findViewByPosition(slot);
            assertNotNull(((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable());
        }

        // No reward ad to show: the render starts at once; no interstitial either.
        screen.findViewById(R.id.btnCreate).performClick();
        // With no reward ad loaded, the progress layout shows at once after the click.
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        // The test waits here for the next started activity instead of reading it straight after
        // the click.
        Intent shareIntent = awaitStarted(screen);
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The render writes a new Magic_<time>.mp4 into the app's videos folder (the stand-in: the template's sample).
        String video = ((HomeItem) shareIntent.getSerializableExtra("mList")).getPath();
        String videos = new File(Environment.getExternalStorageDirectory(), "MVStatusMaker/Videos").getPath();
        // Pattern.quote makes the folder match literally; the file must be Magic_, then digits,
        // then .mp4.
        assertTrue(video, video.matches(Pattern.quote(videos) + "/Magic_\\d+\\.mp4"));
        assertArrayEquals(Files.readAllBytes(sample), Files.readAllBytes(Paths.get(video)));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        // The share screen is built from the same intent and must load that path into its
        // VideoView.
        assertEquals(video, shadowOf((android.widget.VideoView) share.findViewById(R.id.mVideoView)).getVideoURIString());
    }

    @Test
    public void aWatchedRewardAdStartsTheRenderAndAnInterstitialShowsBeforeShare() throws Exception {
        // Both fills are set before open() and the loads below, so both loads succeed.
        RewardedAd.testFill = true;
        InterstitialAd.testFill = true;
        ImageSelectActivity screen = open();
        // As the splash leaves them: both ads loaded, interstitials allowed.
        new RewardAdManager().loadRewardAd(screen);
        InterstitialAdManager interstitials = new InterstitialAdManager();
        interstitials.loadInterstitial(screen);
        interstitials.setCanShowAd(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Held in locals before the click so the same objects can be checked afterwards; both are
        // expected to be used up, no longer loaded, by the time share starts.
        RewardedAd reward = RewardAdManager.rewardedAd;
        InterstitialAd interstitial = InterstitialAdManager.fbInterstitial;

        screen.findViewById(R.id.btnCreate).performClick();
        // Unlike the no-ad case, the progress layout stays hidden right after the click.
        assertEquals(View.GONE, screen.progressLayout.getVisibility());
        Intent shareIntent = awaitStarted(screen);
        assertFalse(reward.isLoaded());
        assertFalse(interstitial.isAdLoaded());
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        // Only the output file's existence is checked here, not its bytes.
        assertTrue(new File(((HomeItem) shareIntent.getSerializableExtra("mList")).getPath()).exists());
    }

    @Test
    public void aRewardAdClosedWithoutTheRewardStartsNothing() throws Exception {
        ImageSelectActivity screen = open();
        // Calls the callback directly with false, as when the ad closes without its reward,
        // instead of showing an ad.
        new ImageSelectCallback(screen).onAdDismissed(false);
        // Gives posted work time to run before asserting that nothing started.
        TestSupport.idle(300);
        assertEquals(View.GONE, screen.progressLayout.getVisibility());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
