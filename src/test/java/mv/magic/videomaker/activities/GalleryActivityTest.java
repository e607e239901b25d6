/*
 * Robolectric tests for a two-screen image picker. GalleryActivity lists the folders (buckets)
 * that hold images, each with a cover image, and tapping a folder starts OpenGalleryImage with
 * that folder's images. When Done is tapped there, its result is handed back to the gallery by
 * hand, and the gallery then finishes with the chosen paths. Before each test, images are placed
 * in DCIM and Pictures. The helpers open the gallery with a selection cap, open a folder by
 * tapping it, and read which grid cells show their selection mark.
 */
package mv.magic.videomaker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.PrefsManager;
import mv.magic.videomaker.R;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    String[] dcim;
    String[] pictures;

    @Before
    public void imagesOnTheDevice() throws Exception {
        // Stored before any activity is built, so each screen under test is created with an ad
        // type already in preferences.
        PrefsManager.getInstance().put("AD_TYPE", "google_fb");
        // The tests expect the last-named image of each folder to come first, so dcim[1] and
        // pictures[2] are the covers.
        dcim = MediaFixture.addImages("DCIM", 40, 30, "a.png", "b.png");
        pictures = MediaFixture.addImages("Pictures", 40, 30, "c.png", "d.png", "e.png");
    }

    /**
     * The maxSelection extra caps how many images may be picked; the second test shows that 0
     * means no cap.
     */
    static GalleryActivity openGallery(int maxSelection) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("title", "Select Image").putExtra("maxSelection", maxSelection).putExtra("mode", 1);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /**
     * Robolectric only records the intent a tap starts, so the picked folder's screen is built
     * from that recorded intent.
     */
    static OpenGalleryImage openBucket(GalleryActivity gallery, int position) {
        MediaFixture.tap(gallery.recyclerView, position);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(OpenGalleryImage.class, next).setup().get();
    }

    /** Per grid cell: whether its selection mark shows. */
    static List<Boolean> marked(OpenGalleryImage images) {
        // Pending adapter updates and layout run first, so each cell exists before it is read; a
        // position with no laid-out view would throw here.
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < images.adapter.getItemCount(); i++) {
            View cell = images.recyclerView.getLayoutManager().findViewByPosition(i);
            marks.add(cell.findViewById(R.id.image2).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    @Test
    public void bucketsWithCoversOpenTheirImagesAndDoneReturnsTheChoice() throws Exception {
        GalleryActivity gallery = openGallery(1);
        RecyclerView buckets = gallery.recyclerView;
        assertEquals(3, ((GridLayoutManager) buckets.getLayoutManager()).getSpanCount());
        assertEquals(asList("Pictures", "DCIM"), gallery.bucketNames);
        assertEquals(asList(pictures[2], dcim[1]), gallery.imagePaths);
        // Covers load off the main thread, so this polls up to 50 times, 20 ms apart, idling each
        // time so posted callbacks can set the drawable.
        for (int i = 0; i < 50 && ((ImageView) buckets.getChildAt(1).findViewById(R.id.image)).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ImageView) buckets.getChildAt(0).findViewById(R.id.image)).getDrawable());
        assertNotNull(((ImageView) buckets.getChildAt(1).findViewById(R.id.image)).getDrawable());

        OpenGalleryImage images = openBucket(gallery, 1);
        assertEquals("DCIM", images.titleView.getText().toString());
        // Within a folder the order matches the folder list: newest first, so dcim[1] sits at
        // position 0.
        assertEquals(asList(dcim[1], dcim[0]), images.imagePaths);
        MediaFixture.tap(images.recyclerView, 1);
        // Position 1 holds dcim[0], so only the second cell is marked.
        assertEquals(asList(false, true), marked(images));
        images.doneButton.performClick();
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are passed to the gallery's result handler here.
        shadowOf(gallery).receiveResult(images.getIntent(), shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());

        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(asList(dcim[0]), shadowOf(gallery).getResultIntent().getStringArrayListExtra("result"));
        assertEquals("Images", shadowOf(gallery).getResultIntent().getStringExtra("mode"));
    }

    @Test
    public void tapsSelectUpToTheMaximumAndATapAgainUnselects() {
        OpenGalleryImage images = openBucket(openGallery(2), 0);
        for (int i = 0; i < 3; i++) {
            MediaFixture.tap(images.recyclerView, i);
        }
        // With a cap of 2, the third tap is ignored. selectedPaths is static and keeps tap order.
        assertEquals(asList(pictures[2], pictures[1]), OpenGalleryImage.selectedPaths);
        assertEquals(asList(true, true, false), marked(images));
        MediaFixture.tap(images.recyclerView, 0);
        MediaFixture.tap(images.recyclerView, 2);
        // Unselecting position 0 frees a place, so the tap on 2 is accepted. The list shows the
        // removal, and pictures[0] is appended after pictures[1].
        assertEquals(asList(pictures[1], pictures[0]), OpenGalleryImage.selectedPaths);
        assertEquals(asList(false, true, true), marked(images));

        // No maximum asked (0): every tap selects.
        images = openBucket(openGallery(0), 0);
        for (int i = 0; i < 3; i++) {
            MediaFixture.tap(images.recyclerView, i);
        }
        assertEquals(asList(true, true, true), marked(images));
    }

    @Test
    public void backLeavesWithoutAChoice() {
        GalleryActivity gallery = openGallery(1);
        OpenGalleryImage images = openBucket(gallery, 0);
        // Back on the picker finishes it with RESULT_CANCELED and no result intent.
        images.backButton.performClick();
        assertTrue(images.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(images).getResultCode());
        // The gallery's own back button also finishes with RESULT_CANCELED, with no selection
        // made.
        gallery.findViewById(R.id.imgBack).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }
}
