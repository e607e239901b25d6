/*
 * Carries one template's server fields, the local paths set as it is prepared and rendered, and,
 * for ad rows, a loaded native ad; the item travels between screens as a Serializable intent
 * extra.
 */
package app.video.core.model;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.Serializable;

/**
 * One video template of the list (or an ad row, which holds only an ad). The ad fields are
 * transient, because ad rows are never put in intents.
 */
public class HomeItem implements Serializable {

    /**
     * Server fields are kept as Strings, numbers included; videoW and videoH are handed unparsed
     * to each image slot as its crop size.
     */
    private String id;
    private String effectName;
    private String effectSample;
    private String effectThumb;
    private String effectView;
    private String effectUsed;
    private String effectZip;
    private String videoW;
    private String videoH;
    private String videoD;
    private String date;
    private String active;
    /**
     * Being transient, both ad fields come back null after the item is serialized and read back,
     * so a receiving screen never sees an ad.
     */
    private transient NativeAd fbAd;
    private transient UnifiedNativeAd unifiedAd;
    /**
     * A plain field, so unlike the ad fields it is serialized along with the item.
     */
    private boolean selected;
    /**
     * Set to the rendered video file by ImageSelectActivity.AddListener.onDone before the item is
     * handed to the share screen.
     */
    private String path;
    /**
     * Folder of the extracted template; ImageSelectActivity makes one image slot for each .png or
     * .jpg file in it.
     */
    private String localPath;
    private boolean local;
    private int progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public String getEffectSample() {
        return effectSample;
    }

    public void setEffectSample(String effectSample) {
        this.effectSample = effectSample;
    }

    public String getEffectThumb() {
        return effectThumb;
    }

    public void setEffectThumb(String effectThumb) {
        this.effectThumb = effectThumb;
    }

    public void setEffectView(String effectView) {
        this.effectView = effectView;
    }

    public void setEffectUsed(String effectUsed) {
        this.effectUsed = effectUsed;
    }

    public String getEffectZip() {
        return effectZip;
    }

    public void setEffectZip(String effectZip) {
        this.effectZip = effectZip;
    }

    public String getVideoW() {
        return videoW;
    }

    public void setVideoW(String videoW) {
        this.videoW = videoW;
    }

    public String getVideoH() {
        return videoH;
    }

    public void setVideoH(String videoH) {
        this.videoH = videoH;
    }

    public void setVideoD(String videoD) {
        this.videoD = videoD;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public NativeAd getFbAd() {
        return fbAd;
    }

    public void setFbAd(NativeAd fbAd) {
        this.fbAd = fbAd;
    }

    public UnifiedNativeAd getUnifiedAd() {
        return unifiedAd;
    }

    public void setUnifiedAd(UnifiedNativeAd unifiedAd) {
        this.unifiedAd = unifiedAd;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Nothing sets this flag, so it is always false.
     */
    public boolean isLocal() {
        return local;
    }

    /**
     * The download id of this item's template archive.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Stores the value unchanged; no range is checked.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
