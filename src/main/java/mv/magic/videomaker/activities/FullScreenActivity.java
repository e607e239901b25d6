/*
 * Plays an item's sample video full screen in portrait and offers create, share and WhatsApp
 * actions on it. onCreate reads the HomeItem from the "mList" extra, starts playback that loops on
 * completion, and builds the download dialog ahead of time. The create, share and WhatsApp actions
 * each first check for an extracted folder under the themes directory named after the zip's base
 * name, and use it directly when it exists. Otherwise startDownload fetches the zip with
 * PRDownloader. The completion callback unzips it, sets outputPath, and then either shares
 * sample.mp4 or opens ImageSelectActivity after an interstitial. downloadList entries carry each
 * download id in their progress field, so a repeat tap can skip a running download or resume a
 * paused one.
 */
package mv.magic.videomaker.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import ir.mahdi.mzip.zip.ZipArchive;

import app.video.core.model.HomeItem;
import app.ads.AppLogger;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdHelper;
import app.ads.PathHelper;

import java.io.File;
import java.util.ArrayList;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;
import mv.magic.videomaker.player.ui.widget.VideoView;
import mv.magic.videomaker.utils.Constants;

public class FullScreenActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton, shareButton, whatsappButton, createButton;
    public TextView progressText;
    public VideoView videoView;
    public HomeItem videoItem;
    /**
     * Copied from the item in onCreate; when true, openVideoEntry reports nothing.
     */
    public boolean isLocal = false;
    /**
     * Both flags are static, so they are read by setFullScreen for every caller, not only this
     * activity.
     */
    public static boolean hideActionBar = true;
    public static boolean fullScreen = true;
    /**
     * Built once by showDownloadDialog from onCreate and reused by every startDownload;
     * downloadVideo finds the progress bar and label inside downloadView.
     */
    public AlertDialog downloadDialog;
    public View downloadView;
    /**
     * Null until onDownloadComplete extracts a zip; afterwards it names the folder the zip
     * extracts to, and the same path the click handlers test for.
     */
    public String outputPath;
    /**
     * Tracking entries named after the item plus "D" or "S", whose progress field holds -1 before
     * a download starts, the download id while it exists, and 0 after an error.
     */
    public ArrayList<HomeItem> downloadList = new ArrayList<>();

    // Static accessors used from the anonymous download callbacks.
    public static HomeItem getVideoItem(FullScreenActivity activity) {
        return activity.videoItem;
    }

    public static TextView getProgressText(FullScreenActivity activity) {
        return activity.progressText;
    }

    public static String getOutputPath(FullScreenActivity activity) {
        return activity.outputPath;
    }

    /**
     * Returns the path it stores so a caller can use the assignment inside an expression.
     */
    public static String setOutputPath(FullScreenActivity activity, String path) {
        activity.outputPath = path;
        return path;
    }

    public static ArrayList getDownloadList(FullScreenActivity activity) {
        return activity.downloadList;
    }

    /**
     * Used by onError to overwrite the stored download id with 0.
     */
    public static void updateProgressOf(FullScreenActivity activity, ArrayList list, String name, int progress) {
        activity.updateItemProgress(list, name, progress);
    }

    // Returns the download id stored for the item, keyed by its name plus "S" (share) or "D" (download).
    public final int findItemId(ArrayList<HomeItem> list, String name, boolean isShare) {
        // Matching uses contains and the first match wins; for name "Love" and isShare false, an
        // entry "LoveD" or "MyLoveD" matches and its stored id is returned, and -1 comes back when
        // nothing matches.
        String value = "D";
        if (isShare) {
            value = "S";
        } else {
            value = "D";
        }
        for (HomeItem entry : list) {
            if (entry.getEffectName() != null) {
                if (entry.getEffectName().contains(
                        name + value)) {
                    return entry.getProgress();
                }
            }
        }
        return -1;
    }

    /**
     * Inflates and creates the dialog without showing it; startDownload shows it later. videoItem
     * must already be set because the title is read from it, which is why onCreate calls this
     * after reading the extra.
     */
    public void showDownloadDialog(boolean isShare) {
        AppLogger.log("LoadDownloadDialog", "in..");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        downloadView = LayoutInflater.from(this).inflate(R.layout.dialog_download, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenActivity.this, R.style.CustomAlertDialog);
        builder.setView(downloadView);
        downloadDialog = builder.create();
        // Loads a native ad into the dialog's own view, so it appears each time the dialog is
        // shown.
        NativeAdHelper.loadNativeAd(this, downloadView, null);

        TextView txtTitle = downloadView.findViewById(R.id.tv_title);
        txtTitle.setText(videoItem.getEffectName());
    }

    /**
     * Reports a view with VIEW_ENTRY only for items that are not local and have a sample URL; the
     * prepared listener calls this each time the player becomes ready.
     */
    public final void openVideoEntry(HomeItem item) {
        if (!isLocal) {
            if (item.getEffectSample() != null) {
                PathHelper.fetchVideoCategory(this, item.getEffectName(), Constants.VIEW_ENTRY);
                AppLogger.log("ViewEntry_Online", item.getEffectName() + " == " + item.getEffectSample());
            }
        }
    }

    /**
     * Writes the value into every entry whose name contains the given name. After a download is queued it
     * holds the download id, and after a failure it holds 0.
     */
    public final void updateItemProgress(ArrayList<HomeItem> list, String name, int progress) {
        for (HomeItem item : list) {
            if (item.getEffectName() != null) {
                if (item.getEffectName().contains(name)) {
                    item.setProgress(progress);
                }
            }
        }
    }

    /**
     * Each call appends another entry named item name plus "D" with progress -1; duplicates are
     * harmless for lookups because updateItemProgress writes the new id into every entry whose
     * name contains the item name.
     */
    public void startDownload(boolean isShare) {
        downloadDialog.show();

        HomeItem newItem = new HomeItem();
        newItem.setEffectName(videoItem.getEffectName()+"D");
        newItem.setProgress(-1);
        downloadList.add(newItem);

        downloadVideo(videoItem, downloadView, isShare, downloadDialog);
    }

    /**
     * Downloads the item's zip into the themes directory as its base name plus ".zip", wiring
     * progress into the dialog and handing completion and errors to the listeners below.
     */
    public final void downloadVideo(HomeItem item, View view, boolean isShare, AlertDialog dialog) {
        ProgressBar progressBar = view.findViewById(R.id.progressShare);
        // Kept in a field so the callbacks, through getProgressText, update the label of the
        // dialog that is currently built.
        progressText = view.findViewById(R.id.txtProgressShare);

        String dirPath = PathHelper.getThemesDirectory(this);
        AppLogger.log("DownloadVideo", "dirPath" + dirPath);

        // A null or empty zip URL skips the download and only shows a toast.
        if (item.getEffectZip() != null && !item.getEffectZip().isEmpty()) {
            // The stored id lets a second tap return without starting another request while the
            // first is running, or resume it when it is paused.
            if (Status.RUNNING == PRDownloader.getStatus(findItemId(downloadList, item.getEffectName(), isShare))) {
                return;
            } else if (Status.PAUSED == PRDownloader.getStatus(findItemId(downloadList, item.getEffectName(), isShare))) {
                PRDownloader.resume(findItemId(downloadList, item.getEffectName(), isShare));
                return;
            }
            AppLogger.log("StartDownload: ", "item.getEffectZip() URL => " + item.getEffectZip());

            OnProgressListener progressListener = new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // Bytes done times 100 over total bytes gives an integer percent, for example
                    // 512000 * 100 / 2048000 = 25. An unknown or zero total shows 0.
                    long progressPercent = progress.totalBytes > 0 ? progress.currentBytes * 100L / progress.totalBytes : 0;
                    progressBar.setProgress((int) progressPercent);
                    AppLogger.log("progressPercent", "=> " + String.valueOf(progressPercent) + "%");
                    getProgressText(FullScreenActivity.this).setText(String.valueOf(progressPercent) + "%");
                }
            };

            OnDownloadListener onDownloadListener = new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    getProgressText(FullScreenActivity.this).setText("100%");
                    File videoDir = new File(PathHelper.getThemesDirectory(FullScreenActivity.this));

                    // Walks every file in the themes directory, not only the new zip, and tries to
                    // unzip each into that directory; an exception from one file is logged and the
                    // loop moves on to the next.
                    for (File f : videoDir.listFiles()) {
                        String absolutePath = f.getAbsolutePath();
                        String title = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                        AppLogger.log("title", "" + title);
                        if (title.equals("") && title.isEmpty()) {
                            AppLogger.log("titleExist", "not used");
                        } else {
                            boolean fileExist = true;
                            AppLogger.log("titleExist", fileExist ? "used" + f.getAbsolutePath() : "not used");
                            try {
                                getProgressText(FullScreenActivity.this).setText("Done");
                                ZipArchive.unzip(f.getAbsolutePath() + File.separator, videoDir.getAbsolutePath(), Constants.stringZip());
                                // java.io.File drops the trailing separator when normalizing, so
                                // this names the same file, which is deleted once unzipping
                                // succeeds.
                                f = new File(f.getAbsolutePath() + File.separator);
                                f.delete();
                                // Reports the download with DOWNLOAD_ENTRY, then points outputPath
                                // at the themes directory plus the zip's base name, the folder the
                                // click handlers look for, so later taps skip the download.
                                PathHelper.fetchVideoCategory(FullScreenActivity.this, getVideoItem(FullScreenActivity.this).getEffectName(), Constants.DOWNLOAD_ENTRY);
                                outputPath = PathHelper.getThemesDirectory(FullScreenActivity.this) + File.separator + PathHelper.getFileBaseName(getVideoItem(FullScreenActivity.this).getEffectZip());
                                AppLogger.log("finalPath Not available", "In..");
                            } catch (Exception e) {
                                AppLogger.log("IOException", "In.." + e.getMessage());
                            }
                        }
                    }

                    // Dismissed even if extraction failed. If nothing was extracted, outputPath is
                    // null or names no folder, and the download is reported as failed.
                    dialog.dismiss();
                    if (outputPath == null || !new File(outputPath).isDirectory()) {
                        Toast.makeText(FullScreenActivity.this, "Downloading Failed Please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String filePath;
                    // The share path sends sample.mp4 from the extracted folder with no target
                    // package.
                    if (isShare) {
                        filePath = outputPath + File.separator + "sample.mp4";
                        PathHelper.shareVideo(FullScreenActivity.this, null, filePath);
                    } else {
                        AppLogger.log("finalPath", "++++++++++++++++++++++++++++++++++++++");
                        // The create path stores the folder on the item before it is serialized
                        // into the "mList" extra for ImageSelectActivity, which opens only after
                        // the interstitial closes, and then this activity finishes.
                        getVideoItem(FullScreenActivity.this).setLocalPath(outputPath);
                        InterstitialAdManager adsManager = new InterstitialAdManager();
                        adsManager.showInterstitial(FullScreenActivity.this, new InterstitialAdManager.AdClosedCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(FullScreenActivity.this, ImageSelectActivity.class);
                                intent.putExtra("mList", getVideoItem(FullScreenActivity.this));
                                startActivity(intent);
                                finish();
                            }
                        });
                        AppLogger.log("finalPath", "isExist");
                    }
                    AppLogger.log("finalPath", "*********************************************");

                }

                @Override
                public void onError(Error error) {
                    Toast.makeText(FullScreenActivity.this, "Downloading Failed Please try again", Toast.LENGTH_SHORT).show();
                    getProgressText(FullScreenActivity.this).setText("");
                    progressBar.setProgress(0);
                    updateProgressOf(FullScreenActivity.this,getDownloadList(FullScreenActivity.this),item.getEffectName(),0);
                }
            };

            // The target file name is the URL's base name plus ".zip" in the themes directory,
            // where onDownloadComplete later scans for it.
            DownloadRequest request = PRDownloader.download(item.getEffectZip(),
                    dirPath,
                    PathHelper.getFileBaseName(item.getEffectZip()) + ".zip").build();
            request.setOnProgressListener(progressListener);
            // start returns the id that PRDownloader.getStatus and resume take on the next tap; it
            // is written into the tracking entries right after.
            int downloadId = request.start(onDownloadListener);

            updateItemProgress(downloadList, item.getEffectName(), downloadId);
        } else {
            Toast.makeText(FullScreenActivity.this, "Your Video Is not Avilable.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Setting the field to null makes a second call do nothing; onDestroy calls this to free the
     * player.
     */
    public final void releasePlayer() {
        AppLogger.log("ExoMediaPlayer", "Release Player");
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCreate) {

            // If a folder with the zip's base name already exists, an earlier download was
            // extracted, so the item goes straight to ImageSelectActivity without downloading.
            String localPath = PathHelper.getThemesDirectory(FullScreenActivity.this) + File.separator + PathHelper.getFileBaseName(videoItem.getEffectZip());
            File file = new File(localPath);
            if (!file.exists()) {
                startDownload(false);
            } else {
                videoItem.setLocalPath(localPath);
                InterstitialAdManager adsManager = new InterstitialAdManager();
                adsManager.showInterstitial(FullScreenActivity.this, new InterstitialAdManager.AdClosedCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(FullScreenActivity.this, ImageSelectActivity.class);
                        intent.putExtra("mList", getVideoItem(FullScreenActivity.this));
                        startActivity(intent);
                        finish();
                    }
                });
                AppLogger.log("finalPath", "isExist");
            }

        } else if (v.getId() == R.id.imgShare) {

            // An existing folder is shared at once as its sample.mp4 with no target package;
            // otherwise a share download starts.
            String localPath = PathHelper.getThemesDirectory(FullScreenActivity.this) + File.separator + PathHelper.getFileBaseName(videoItem.getEffectZip());
            File file = new File(localPath);
            if (!file.exists()) {
                startDownload(true);
            } else {
                localPath = localPath + File.separator + "sample.mp4";
                PathHelper.shareVideo(FullScreenActivity.this, null, localPath);
            }

        } else if (v.getId() == R.id.imgBack) {
            onBackPressed();
        } else if (v.getId() == R.id.imgWhatsappp) {

            // Same as share, but an existing file is sent to Constants.WHATSAPP_PACKAGE.
            String localPath = PathHelper.getThemesDirectory(FullScreenActivity.this) + File.separator + PathHelper.getFileBaseName(videoItem.getEffectZip());
            File file = new File(localPath);
            if (!file.exists()) {
                startDownload(true);
            } else {
                localPath = localPath + File.separator + "sample.mp4";
                PathHelper.shareVideo(FullScreenActivity.this, Constants.WHATSAPP_PACKAGE, localPath);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);
        // Runs right after setContentView so the action bar is hidden and the window is full
        // screen before the views are wired.
        setFullScreen(this);


        // The "mList" extra must hold a serializable HomeItem, since isLocal and the sample URL
        // are read from it at once.
        videoItem = (HomeItem) getIntent().getSerializableExtra("mList");
        isLocal = videoItem.isLocal();
        AppLogger.log("mVideoList", "In.." + videoItem.toString());
        String mVideoUrl = videoItem.getEffectSample();

        backButton = findViewById(R.id.imgBack);
        whatsappButton = findViewById(R.id.imgWhatsappp);
        shareButton = findViewById(R.id.imgShare);
        createButton = findViewById(R.id.imgCreate);

        backButton.setVisibility(View.VISIBLE);
        whatsappButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        createButton.setVisibility(View.VISIBLE);
        videoView = findViewById(R.id.mVideoView);

        backButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        MyApplication.initActivity(FullScreenActivity.this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (videoView != null) {
            RelativeLayout container = findViewById(R.id.layoutRelative);
            // The player is initialized before the URI is set; the transition name matches the
            // shared-element name "detail:header:image".
            videoView.initPlayer();
            ViewCompat.setTransitionName(container, "detail:header:image");
            videoView.setVideoURI(Uri.parse(mVideoUrl));
            AppLogger.log("mVideoUrl", "In.." + mVideoUrl);

            // Playback starts only once the source is prepared, and each preparation also reports
            // the view through openVideoEntry.
            videoView.setOnPreparedListener(() -> {
                videoView.start();
                openVideoEntry(videoItem);
            });

            // Restarting on completion loops the sample for as long as the screen is open.
            videoView.setOnCompletionListener(() -> {
                videoView.restart();
            });
        }

        // Built here so startDownload only has to show it; the argument has no effect on what is
        // built.
        showDownloadDialog(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("ExoMediaPlayer", "onDestroy");

        releasePlayer();
    }

    /**
     * Unwraps ContextThemeWrapper context wrappers until an AppCompatActivity is found, and returns null
     * otherwise.
     */
    public static AppCompatActivity toAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            // Only the appcompat ContextThemeWrapper is unwrapped, so another wrapper type in the
            // chain ends the search with null; toActivity below unwraps any ContextWrapper.
            return toAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * Unwraps any ContextWrapper chain, for example a themed wrapper around an activity, until it
     * reaches an Activity; null if the chain ends elsewhere.
     */
    public static Activity toActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return toActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * Prefers an AppCompatActivity and falls back to any Activity; the context must lead to an
     * Activity for a window to be returned.
     */
    public static Window getWindowOf(Context context) {
        AppCompatActivity appCompatActivity = toAppCompatActivity(context);
        if (appCompatActivity != null) {
            return appCompatActivity.getWindow();
        }

        Activity activity = toActivity(context);
        return activity.getWindow();
    }

    /**
     * The lint suppression covers setShowHideAnimationEnabled on the support action bar.
     */
    @SuppressLint("RestrictedApi")
    public static void setFullScreen(Context context) {

        if (hideActionBar) {
            AppCompatActivity appCompatActivity = toAppCompatActivity(context);
            if (appCompatActivity != null) {
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    // Turning off the animation first makes hide take effect at once instead of
                    // sliding away.
                    actionBar.setShowHideAnimationEnabled(false);
                    actionBar.hide();
                }
            }
        }

        if (fullScreen) {
            // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the
            // other window flags unchanged.
            getWindowOf(context).setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

    }

    @Override
    public void onPause() {
        AppLogger.info("ExoMediaPlayer", "onPause");
        super.onPause();
        // Pauses the sample when the activity leaves the foreground.
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
