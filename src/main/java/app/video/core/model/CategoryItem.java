package app.video.core.model;

import java.io.Serializable;

/**
 * A video category: id, name and image, as stored by the splash screen under KEY_CAT_ID,
 * KEY_CAT_NAME and KEY_CAT_IMAGE.
 */
public class CategoryItem implements Serializable {

    /**
     * Serializable, so HomeActivity can pass an item as the "mList" extra.
     */
    private String categoryId;
    private String categoryName;
    private String image;

    /**
     * Any value may be null when its preference key was never stored.
     */
    public CategoryItem(String categoryId, String categoryName, String image) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.image = image;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }
}
