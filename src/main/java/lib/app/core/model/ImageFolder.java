/*
 * Groups device images by folder; loadAll rebuilds a caller-owned list in place from MediaStore.
 */
package lib.app.core.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of images on the device, element of SplashScreenActivity.imageFolders.
 */
public class ImageFolder {

    private String folderPath;
    private List<ImageItem> images = new ArrayList<>();

    public ImageFolder(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * Refills folders from the device's images (MediaStore), newest first: one folder per parent
     * directory, in the order its newest image comes.
     */
    public static void loadAll(Context context, List<ImageFolder> folders) {
        folders.clear();
        // Only the DATA column is requested, so index 0 below is the file path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // When the query yields no cursor, the list stays cleared and empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String dir = new File(path).getParent();
            ImageFolder folder = null;
            // Linear scan over the folders found so far; a folder is added only when none matches,
            // so folder paths stay unique.
            for (ImageFolder f : folders) {
                if (f.folderPath.equals(dir)) {
                    folder = f;
                }
            }
            if (folder == null) {
                folder = new ImageFolder(dir);
                folders.add(folder);
            }
            // Example: rows /a/1.jpg, /b/2.jpg, /a/3.jpg in that newest-first order give folders
            // /a [1, 3] and /b [2].
            folder.images.add(new ImageItem(path));
        }
        cursor.close();
    }
}
