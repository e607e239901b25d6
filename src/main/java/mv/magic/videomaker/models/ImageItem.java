package mv.magic.videomaker.models;

import java.io.Serializable;

/**
 * One image slot of a template: its index, its size (decimal strings, the crop output size) and
 * the picked image once one is chosen.
 */
public class ImageItem implements Serializable {

    /**
     * Starts at 1 for the first slot; Serializable, so a slot can be sent to CropActivity as
     * "mList".
     */
    private int index;
    private String width;
    private String height;
    /**
     * Null until a crop result arrives; then the cropped file's path.
     */
    private String imageUri;
    private boolean imageChanged;

    public ImageItem(int index, String width, String height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }

    public int getIndex() {
        return index;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isImageChanged() {
        return imageChanged;
    }

    public void setImageChanged(boolean imageChanged) {
        this.imageChanged = imageChanged;
    }
}
