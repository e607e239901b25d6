/*
 * Holds the server's update answer as Gson fills it; the class has only getters, so values are set
 * solely by deserialization.
 */
package app.model;

/**
 * The answer of Update.php, read with Gson: ad settings, the update pattern and the texts of the
 * update dialog. The JSON keys are the field names.
 */
public class UpdateModel {

    private String adType;
    /**
     * Gson leaves an int field at 0 and a String field null when its key is absent from the JSON,
     * so each count here reads 0 for a missing key.
     */
    private int adInterval;
    private int interCount;
    private int bannerCount;
    private int nativeCount;
    private int rewardCount;
    private String updatePattern;
    private String appUrl;
    /**
     * Kept as a String, so a caller comparing it with the app's numeric version code must parse it
     * first.
     */
    private String versionCode;
    private String title;
    private String description;
    private String downloadText;
    private String skipText;

    public String getAdType() {
        return adType;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public int getInterCount() {
        return interCount;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public int getNativeCount() {
        return nativeCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getUpdatePattern() {
        return updatePattern;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadText() {
        return downloadText;
    }

    public String getSkipText() {
        return skipText;
    }
}
