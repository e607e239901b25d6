package mv.magic.videomaker.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The device's images for the gallery runs, and a finger tap on a list item. */
public class MediaFixture {

    /**
     * Saves w x h PNG images into the device's media store (Robolectric's media provider: a row per image, which
     * names its file), oldest first; the bucket is the folder ("DCIM" or "Pictures"). Returns their file paths.
     * (The file is written directly: closing the provider's file stream fails on Java 17 under Robolectric.)
     */
    public static String[] addImages(String folder, int w, int h, String... names) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, names[i]);
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The folder plus a trailing slash becomes the image's bucket in the gallery.
            row.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // The provider stamps whole seconds; a finer time keeps "newest" in the order of adding.
            ContentValues added = new ContentValues();
            // Only the order matters here: each call gives a larger value, so a later image counts
            // as newer.
            added.put(MediaStore.Images.Media.DATE_ADDED, System.nanoTime());
            resolver.update(uri, added, null, null);
            // The DATA column holds the file path the provider gave the row.
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                paths[i] = c.getString(0);
            }
            // The folder may not exist yet.
            new File(paths[i]).getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(paths[i])) {
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return paths;
    }

    /** A finger tap on the list's item at position (down and up at its centre). */
    public static void tap(RecyclerView list, int position) {
        // The list is laid out first; otherwise findViewByPosition gives null.
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // Coordinates are relative to the list, because the events go to the list. For example,
        // left 0 and width 100 give x = 50.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 10 ms, so it counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
