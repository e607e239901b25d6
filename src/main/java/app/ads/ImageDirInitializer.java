/*
 * Constructing an instance makes sure a hidden images folder exists under the external storage
 * root, creating any missing parents; the mkdirs result is not checked.
 */
package app.ads;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageDirInitializer {

    public ImageDirInitializer(Context context) {

        String folderPath = Environment.getExternalStorageDirectory() + "/.MVStatusMaker/img/Images/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();

        }

    }


}
