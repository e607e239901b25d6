package lib.app.core.model;

/**
 * One app of the more-apps list (Gson; the JSON keys are the field names).
 */
public class AppItem {

    private String name;
    private String description;
    private String iconUrl;
    private String packageName;
    /**
     * May be empty; openAppLink then opens the store page of packageName.
     */
    private String appLink;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppLink() {
        return appLink;
    }
}
