/*
 * Robolectric tests for GalleryNewActivity, one screen that switches between a grid of image
 * folders and a grid of one folder's images. A test ContentProvider, registered under the
 * authority "media", answers every query with the static cursor rows. Each test fills that cursor
 * through image(), which writes a real 4x4 image under external storage. start() grants storage
 * permissions, registers the provider, runs the splash and then builds the gallery, keeping its
 * controller so that @After can destroy it. The file a folder cover asked Glide to load is read by
 * reflection from the request attached to the view.
 */
package mv.magic.videomaker.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.imageio.ImageIO;

import app.ads.PrefsManager;
import mv.magic.videomaker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryNewActivityTest {

    /** The device's image rows (column _data), newest first, as the media provider answers them. */
    static MatrixCursor rows;

    /**
     * Every query returns the same cursor, whatever the URI, projection, selection or sort. The
     * activity therefore sees the rows exactly in the order the test added them. The write methods
     * do nothing.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Static and set only by start(), which every test here calls; close() dereferences it without
     * a null check.
     */
    static ActivityController<GalleryNewActivity> gallery;

    @Before
    public void noImages() {
        // A new, empty cursor for each test, so rows added by one test are never seen by the next.
        rows = new MatrixCursor(new String[]{"_data"});
    }

    /** The screen leaves no window behind whose late image loads would lay out another test's folders. */
    @After
    public void close() {
        gallery.destroy();
    }

    /** A real small image file under external storage, added to the device's images. */
    static String image(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The image format comes from the last three characters of the path, lowercased: "b.GIF"
        // gives "gif" and "shot.png" gives "png". Each path must therefore end in a three-letter
        // extension.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), path.substring(path.length() - 3).toLowerCase(), file);
        // The row holds the absolute file path, under the single column the cursor declares.
        rows.addRow(new Object[]{file.getPath()});
        return file.getPath();
    }

    /** The splash (storage granted) reads the device's images; then the gallery is started by intent. */
    static GalleryNewActivity start() {
        PrefsManager.getInstance().put("AD_TYPE", "google_fb"); // as the splash's update answer leaves it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before the splash runs, so the splash's read of the device's images reaches
        // this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        gallery = Robolectric.buildActivity(GalleryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryNewActivity.class)).setup();
        return gallery.get();
    }

    static View cell(GridView grid, int i) {
        // getChildAt indexes the views currently laid out, so the looper is idled first to let
        // pending grid layout finish.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(i);
    }

    /** What the screen asked Glide to show in the view. */
    static Object loaded(ImageView view) throws Exception {
        // SingleRequest keeps its model in a private field, so reflection opens it. The request
        // itself is found through a target wrapping the view.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(new DrawableImageViewTarget(view).getRequest());
    }

    @Test
    public void foldersShowTheirFirstImageAndAPickedImageIsReturned() throws Exception {
        // The rows go in newest first: two Camera images and one in Pictures give two folders.
        String newest = image("DCIM/Camera/new.jpg");
        String picked = image("Pictures/shot.png");
        image("DCIM/Camera/old.png");
        GalleryNewActivity activity = start();

        assertEquals(2, activity.folderGrid.getChildCount());
        View camera = cell(activity.folderGrid, 0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.txt_foldername)).getText().toString());
        // The Camera folder's cover is its first row, new.jpg, not old.png.
        assertEquals(newest, loaded(camera.findViewById(R.id.img_galleryfolder)));
        assertEquals("Pictures", ((TextView) cell(activity.folderGrid, 1).findViewById(R.id.txt_foldername)).getText().toString());

        // Opening a folder switches the title to the folder name and fills the image grid with
        // that folder's single image.
        cell(activity.folderGrid, 1).performClick();
        assertEquals("Pictures", activity.titleText.getText().toString());
        View shot = cell(activity.imageGrid, 0);
        assertEquals(1, activity.imageGrid.getChildCount());
        // A single tap on an image finishes the screen with RESULT_OK and a one-element "result"
        // list.
        shot.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList(picked), shadowOf(activity).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void aGifIsNotPicked() throws Exception {
        image("Download/a.gif");
        // An uppercase extension is refused just as a lowercase one is.
        image("Download/b.GIF");
        GalleryNewActivity activity = start();
        cell(activity.folderGrid, 0).performClick();
        for (int i = 0; i < 2; i++) {
            // The toast record is cleared before each tap, so the first tap's toast cannot satisfy
            // the second check.
            ShadowToast.reset();
            cell(activity.imageGrid, i).performClick();
            assertEquals("Please Select only Images", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStepsFromTheImagesToTheFoldersThenLeaves() throws Exception {
        image("DCIM/Camera/new.jpg");
        GalleryNewActivity activity = start();
        cell(activity.folderGrid, 0).performClick();
        // Back from the image grid returns to the folder grid and restores the "Gallery" title
        // instead of closing the screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.folderGrid.getVisibility());
        assertEquals(View.GONE, activity.imageGrid.getVisibility());
        assertEquals("Gallery", activity.titleText.getText().toString());

        cell(activity.folderGrid, 0).performClick();
        // The on-screen back button follows the same two steps: the first press returns to the
        // folders and the second finishes.
        activity.backButton.performClick();
        assertEquals(View.VISIBLE, activity.folderGrid.getVisibility());
        assertFalse(activity.isFinishing());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFolderShowsTheNoDataText() {
        // With no rows there is no folder, so the no-data text shows and the grid layout is GONE.
        GalleryNewActivity activity = start();
        assertEquals(View.VISIBLE, activity.noDataText.getVisibility());
        assertEquals(View.GONE, activity.gridLayout.getVisibility());
    }
}
