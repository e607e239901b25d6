package lib.app.core.model;

/**
 * One image of a gallery folder, with how many times it has been selected.
 */
public class ImageItem {

    private String path;
    /**
     * Starts at 0; this class has no setter for it.
     */
    private int selectionCount;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getSelectionCount() {
        return selectionCount;
    }
}
