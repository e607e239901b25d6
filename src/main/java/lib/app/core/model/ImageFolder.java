package lib.app.core.model;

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
}
