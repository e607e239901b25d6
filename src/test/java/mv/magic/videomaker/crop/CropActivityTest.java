/*
 * Robolectric tests of CropActivity. open() adds a 100x60 picked image through MediaFixture, sets
 * the static ImageSelectActivity.selectedIndex, and starts the activity with an ImageItem carrying
 * the slot and output size plus the image URI. The tests switch between crop and full mode, move
 * the blur slider, and press done or back. They then check the result code and the saved file's
 * path and pixel size. The blur is produced off the main thread, so blurOf() polls until the
 * view's drawable changes.
 */
package mv.magic.videomaker.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.ads.PathHelper;
import app.ads.PrefsManager;
import mv.magic.videomaker.R;
import mv.magic.videomaker.activities.ImageSelectActivity;
import mv.magic.videomaker.activities.MediaFixture;
import mv.magic.videomaker.models.ImageItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Before
    public void adSettingsFromSplash() {
        PrefsManager.getInstance().put("AD_TYPE", "google_fb");
    }

    /** Opens the crop screen as ImageSelectActivity does: slot, its output size, the picked image (100x60). */
    static CropActivity open(int slot, String width, String height) throws Exception {
        String picked = MediaFixture.addImages("DCIM", 100, 60, "picked.png")[0];
        // The field is static and keeps its value across tests, so every open() sets it again.
        ImageSelectActivity.selectedIndex = slot;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("mList", new ImageItem(slot + 1, width, height))
                .putExtra("mUrl", Uri.parse(picked));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the image is in the views before any test
        // inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    static void assertSaved(CropActivity crop, String name, int width, int height) {
        // Done must finish with RESULT_OK and return the saved path under "cropUrl". The saved
        // name follows the slot: slot 1 gives image_1.png and slot 2 gives image_2.png.
        crop.findViewById(R.id.imgDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("cropUrl");
        assertEquals(new File(PathHelper.getImagesDirectory(crop), name).getPath(), path);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reading only the bounds gives the saved file's dimensions without decoding its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(width + "x" + height, size.outWidth + "x" + size.outHeight);
    }

    @Test
    public void cropModeShowsImageAtOutputRatioAndDoneSavesSlotImage() throws Exception {
        CropActivity crop = open(1, "72", "128");
        assertEquals(View.VISIBLE, crop.cropView.getVisibility());
        assertEquals(View.GONE, crop.fullLayout.getVisibility());
        assertNotNull(crop.cropView.getDrawable());
        // 72:128 out of 100x60: the full height, 33 wide.
        assertEquals("33x60", crop.cropView.getCroppedImage().getWidth() + "x" + crop.cropView.getCroppedImage().getHeight());
        // The saved image is scaled to the 72x128 output size, not kept at the 33x60 crop.
        assertSaved(crop, "image_1.png", 72, 128);
    }

    @Test
    public void fullModeShowsImageOverBlurAndSliderSetsBlur() throws Exception {
        CropActivity crop = open(0, "72", "128");
        crop.fullButton.performClick();
        assertEquals(View.GONE, crop.cropView.getVisibility());
        assertEquals(View.VISIBLE, crop.fullLayout.getVisibility());
        assertNotNull(crop.imageView.getDrawable());
        // Passing null waits for the first blurred drawable to arrive.
        Drawable blurred = blurOf(crop.blurBackground, null);
        assertNotNull(blurred);

        SeekBar slider = crop.findViewById(R.id.mSeekBarBlur);
        slider.setProgress(0);
        // Setting the progress in code fires no touch events, so the stop-tracking callback is
        // called by hand. Progress 0 is labelled "1%", and the blur must run again to produce a
        // new drawable.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals("1%", ((TextView) crop.findViewById(R.id.txt_value)).getText().toString());
        assertNotSame(blurred, blurOf(crop.blurBackground, blurred));
    }

    @Test
    public void fullModeDoneSavesTheWholeFrameAtOutputSize() throws Exception {
        CropActivity crop = open(2, "128", "72");
        crop.fullButton.performClick();
        // Waiting for the blurred background first means the saved frame is written after the
        // background exists.
        blurOf(crop.blurBackground, null);
        assertSaved(crop, "image_2.png", 128, 72);
    }

    @Test
    public void backOrAnImageThatCannotBeSavedReturnsCanceled() throws Exception {
        CropActivity crop = open(0, "72", "128");
        crop.backButton.performClick();
        assertEquals(true, crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        crop = open(0, "72", "128");
        // Storage mounted, but the images folder cannot be made: a plain file stands where it goes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With this file in place, the images directory cannot be created, and done must then fall
        // back to RESULT_CANCELED.
        new File(crop.getFilesDir(), ".MVStatusMaker").createNewFile();
        crop.findViewById(R.id.imgDone).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /** Lets the blur's background task finish: what the view shows once it is no longer the earlier picture. */
    static Drawable blurOf(ImageView view, Drawable earlier) throws InterruptedException {
        // The loop tries at most 100 times with 20 ms sleeps, about 2 s. Sleeping lets the
        // background task finish, and idling delivers the result it posts to the main thread.
        for (int i = 0; i < 100 && view.getDrawable() == earlier; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }
}
