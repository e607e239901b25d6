/*
 * Exercises the my-creations list. saveVideos writes small files where the app keeps its videos,
 * open() builds the list and idles so it can load, and row() finds a list cell by the file's index
 * in the activity's paths. Tests reach the list from the main screen, check the empty case, delete
 * rows from the list and from the preview, and check that a tap waits for an interstitial. The
 * @After step resets InterstitialAdManager's static ad, timer and canShowAd flag, which are shared
 * across tests.
 */
package mv.magic.videomaker.activities;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ads.InterstitialAdManager;
import app.ads.PathHelper;
import app.ads.PrefsManager;
import app.video.core.model.HomeItem;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @After
    public void resetAds() {
        // These are statics, so without this reset an ad loaded in one test would stay loaded and
        // showable in the next.
        InterstitialAd.testFill = false;
        InterstitialAdManager.fbInterstitial = null;
        new InterstitialAdManager().stopIntervalTimer();
        InterstitialAdManager.canShowAd = false;
    }

    /** Saves videos where PathHelper.newVideoFilePath puts them, under its names, as the renderer does. */
    static List<String> saveVideos(int count) throws IOException {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The loop index sits as the second-to-last digit of the name, so each file is
            // distinct and matches the Magic_<digits>.mp4 form.
            File file = new File(PathHelper.getAppDirectory(RuntimeEnvironment.getApplication())
                    + "/Videos/Magic_2024010112000" + i + "0.mp4");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Only these eight fixed bytes are written, yet the list test still expects a
                // thumbnail for each file.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    static MyCreationActivity open() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        TestSupport.idle(300);
        return activity;
    }

    static RecyclerView.ViewHolder row(MyCreationActivity activity, String path) {
        // indexOf gives -1 for a path not in the list, so callers pass only paths that are listed.
        return activity.creationList.findViewHolderForAdapterPosition(activity.paths.indexOf(path));
    }

    @Test
    public void mainsMyCreationsListsEverySavedVideoWithItsThumbnail() throws IOException {
        List<String> saved = saveVideos(3);
        // The main screen's ad code reads AD_TYPE, which the splash would otherwise have stored.
        PrefsManager.getInstance().put("AD_TYPE", "fb");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_my_creation).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
        TestSupport.idle(500);
        // Compared as sets, because this test does not check the list order.
        assertEquals(new HashSet<>(saved), new HashSet<>(activity.paths));
        assertEquals(3, activity.creationList.getChildCount());
        for (String path : saved) {
            assertNotNull(((ImageView) row(activity, path).itemView.findViewById(R.id.iv_thumb)).getDrawable());
        }
    }

    @Test
    public void noSavedVideoGivesAnEmptyList() {
        MyCreationActivity activity = open();
        assertEquals(0, activity.creationList.getAdapter().getItemCount());
    }

    @Test
    public void deletingARowRemovesItsFileAndRowAndKeepsTheOthers() throws IOException {
        List<String> saved = saveVideos(3);
        MyCreationActivity activity = open();
        for (String gone : Arrays.asList(saved.get(1), saved.get(2))) {
            // Deletes the later two files one at a time; each delete must remove the file, show
            // the toast and drop the path, while the first file remains.
            row(activity, gone).itemView.findViewById(R.id.item_delete).performClick();
            TestSupport.idle(100);
            assertFalse(new File(gone).exists());
            assertEquals("Successfully Delete", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.paths.contains(gone));
        }
        assertEquals(Arrays.asList(saved.get(0)), activity.paths);
        assertEquals(1, activity.creationList.getChildCount());
        assertTrue(new File(saved.get(0)).exists());
    }

    @Test
    public void aVideoDeletedInItsPreviewLeavesTheListWhenItComesBack() throws IOException {
        List<String> saved = saveVideos(2);
        PrefsManager.getInstance().put("AD_TYPE", "fb");
        ActivityController<MyCreationActivity> list =
                Robolectric.buildActivity(MyCreationActivity.class).setup();
        TestSupport.idle(300);
        // With no ad loaded, the preview intent is expected after a short idle.
        row(list.get(), saved.get(0)).itemView.performClick();
        TestSupport.idle(100);
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // Paused and stopped as a screen covered by the preview would be, so the restart below
        // runs the path taken when returning to the list.
        list.pause().stop();
        MyCreationPreview preview = Robolectric.buildActivity(MyCreationPreview.class, next).setup().get();
        preview.findViewById(R.id.imgDelete).performClick();
        assertTrue(preview.isFinishing());
        // After the restart the deleted path must be gone, and the remaining row must open the
        // preview for the other file.
        list.restart().start().resume();
        TestSupport.idle(300);
        assertEquals(Arrays.asList(saved.get(1)), list.get().paths);
        assertEquals(1, list.get().creationList.getChildCount());
        row(list.get(), saved.get(1)).itemView.performClick();
        TestSupport.idle(100);
        next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(saved.get(1), ((HomeItem) next.getSerializableExtra("mList")).getPath());
    }

    @Test
    public void tapOpensThePreviewOfThatVideoOnlyAfterTheInterstitialCloses() throws IOException {
        String path = saveVideos(2).get(1);
        PrefsManager.getInstance().put("AD_TYPE", "fb");
        InterstitialAd.testFill = true;
        MyCreationActivity activity = open();
        // Loads a filled interstitial for the tap to show; the manager's interval timer is stopped
        // straight after.
        new InterstitialAdManager().loadInterstitial(activity);
        new InterstitialAdManager().stopIntervalTimer();
        TestSupport.idle(100);
        row(activity, path).itemView.performClick();
        // Nothing starts during the tap itself; only after idling is the preview intent present,
        // carrying the tapped video's path.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        TestSupport.idle(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationPreview.class.getName(), next.getComponent().getClassName());
        assertEquals(path, ((HomeItem) next.getSerializableExtra("mList")).getPath());
    }
}
