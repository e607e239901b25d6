/*
 * Builds the app's storage folders and output file paths, and bundles a few Android helpers:
 * showing and hiding a loading dialog, sharing a video file, checking installed packages, reading
 * the device id, and posting an effect lookup to the server. Several folder methods check whether
 * external storage is mounted and fall back to the app's internal files directory otherwise,
 * creating missing folders as a side effect of asking for a path. The two video-path builders rely
 * on getCacheRootDirectory and getAppDirectory. The server call relies on PrefsManager state and
 * DisplayUtil.encryptScript.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import mv.magic.videomaker.R;
import mv.magic.videomaker.utils.Constants;

public class PathHelper {
    /**
     * Timestamp pattern: four-digit year; two-digit month, day, hour, minute and second; then
     * milliseconds padded to at least two digits. File names therefore carry 16 or 17 digits.
     */
    private static final String DATE_FORMAT_NOW = "yyyyMMddHHmmssSS";

    static {
        Environment.getExternalStorageDirectory().toString();
    }

    public static String newCacheVideoFilePath(Activity activity) {

        // getCacheRootDirectory already ends with a separator, so appending "Videos" directly
        // yields a subfolder of the cache root.
        String folder_main = getCacheRootDirectory(activity)+"Videos";
        File f = new File(folder_main);
        if (!f.exists()) {
            if( f.mkdirs())
                AppLogger.log(TAG, "Folder Created :"+folder_main);
        }

        // Create a date string for the video file name
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());

        Date now = new Date();
        // A new formatter is built on each call; two calls within the same millisecond produce the
        // same file name.
        String timestamp = formatter.format(now);

        // Set the path for the video file
        String videoPath = folder_main + "/Magic_" + timestamp + ".mp4";
        return videoPath;
    }

    public static String newVideoFilePath(Activity activity) {

        // getAppDirectory returns no trailing separator, hence the explicit File.separator before
        // "Videos".
        String folder_main = getAppDirectory(activity)+ File.separator+"Videos";
        File f = new File(folder_main);
        if (!f.exists()) {
            if( f.mkdirs())
                AppLogger.log(TAG, "Folder Created :"+folder_main);
        }

        // Create a date string for the video file name
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault());

        Date now = new Date();
        String timestamp = formatter.format(now);

        // Set the path for the video file
        String videoPath = folder_main + "/Magic_" + timestamp + ".mp4";
        return videoPath;
    }

    static final String TAG = "SingleVideoEditActivity";

    /**
     * Deletes depth first: a directory's children are removed before the directory itself, since a
     * non-empty directory cannot be deleted. The results of delete() are not checked.
     */
    public static void deleteRecursively(File file) {
        // Recur for files inside the folder
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
        }

        // Delete the file or directory
        file.delete();
    }
    public static String getDeviceId(Context context){
        String deviceId;
        // The id comes from the secure settings provider; the device details string is only
        // logged, and the id alone is returned.
        deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String deviceDetails = "Device Info......................"
                + "\nBRAND : " + Build.BRAND
                + "\nMODEL : " + Build.MODEL
                + "\nPRODUCT : " + Build.PRODUCT
                + "\nANDROID_ID: " + deviceId;
        AppLogger.info("Info", deviceDetails);
        return deviceId;
    }

    public static String getFileBaseName(String fullPath) {
        if (fullPath == null || fullPath.isEmpty()) return null; // a template without an archive URL has no folder
        // Keeps the text after the last '/', then drops the last '.' and everything after it;
        // "dir/sub/theme.v2.zip" gives "theme.v2". A name without '.' makes lastIndexOf return -1,
        // and substring then throws StringIndexOutOfBoundsException.
        fullPath = fullPath.substring(fullPath.lastIndexOf('/') + 1, fullPath.length());
        String tempFolderName = fullPath.substring(0, fullPath.lastIndexOf('.'));

        AppLogger.info("FolderName", ">>:" + tempFolderName);
        return tempFolderName;
    }

    /**
     * Cancels the dialog only if it is showing, and always returns null so callers can write
     * dialog = hideDialog(dialog) to drop their reference.
     */
    public static Dialog hideDialog(Dialog dialog) {
        AppLogger.log("ShowDialog", ".................Hide");
        if(dialog!=null && dialog.isShowing())
            dialog.cancel();
        return null;
    }

    /**
     * type is a target package name; null leaves the send intent open to any app that handles it.
     * A missing output file shows a short toast and sends nothing.
     */
    public static void shareVideo(Context context,String type,String mOutputVideoFile) {
        File fileWithinMyDir = new File(mOutputVideoFile);
        if (fileWithinMyDir.exists()) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            String message;
            // The share text fills the share_msg format with the app name and a store page address
            // built from this package name.
            message = String.format(context.getString(R.string.share_msg),
                    context.getString(R.string.app_name),"https://play.google.com/store/apps/details?id="+context.getPackageName());

            Uri videoUri = Uri.fromFile(fileWithinMyDir);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("*/*");
            if (type != null) {
                sharingIntent.setPackage(type);
            }
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                context.startActivity(sharingIntent);
            }
            catch (ActivityNotFoundException e){
                String msg ="App not found";
                // When no activity handles the intent, the toast names the missing app for the two
                // known package constants and shows a generic message otherwise.
                if(Constants.FACEBOOK_PACKAGE.equalsIgnoreCase(type)){
                    msg = "Please install Facebook App";}
                else if ( Constants.WHATSAPP_PACKAGE.equalsIgnoreCase(type)){
                    msg = "Please install WhatsApp App";
                }
                Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context,"Something went wrong...!!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an untitled loading dialog with a transparent background that back presses and
     * outside touches cannot cancel, then shows it. The caller must keep the returned dialog to
     * dismiss it later, for example through hideDialog.
     */
    public static Dialog showLoadingDialog(Context activity) {
        AppLogger.info("ShowDialog", "Show................. 1");
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        AppLogger.info("ShowDialog", "Show................. 2 ");
        // Attributes are copied now but applied only after show(), so the WRAP_CONTENT width and
        // height are set on the shown window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        AppLogger.info("ShowDialog", "Show................. 3 ");
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Posts the stored token, effect id and effect source as form fields, each passed through
     * DisplayUtil.encryptScript. A null id, or "NA" in any case, sends nothing.
     */
    public static void fetchVideoCategory(final Activity activity,final String effectId,final String effectSrc) {

        if(effectId==null)return;

        if(effectId.equalsIgnoreCase("NA"))
            return;

        if(NetworkUtil.isNetworkAvailable(activity)){

            AppLogger.log("GetVideoCategory", "In.");

            // Connect, write and read each time out after 30 seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();


            // The cast throws ClassCastException if the stored value is not a String.
            String token = (String) PrefsManager.getInstance().get("pref_token");
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("Tkn", DisplayUtil.encryptScript(token));
            formBuilder.add("EffectID", DisplayUtil.encryptScript(effectId));
            formBuilder.add("EffectSrc", DisplayUtil.encryptScript(effectSrc));

            FormBody formBody = formBuilder.build();


            Request.Builder requestBuilder = new Request.Builder();
            // The request URL is whatever Constants.server returns for this default endpoint.
            requestBuilder.url(mv.magic.videomaker.utils.Constants.server("http://203.0.113.10/videomaker/APIV2/MainListSrc.php?"));
            requestBuilder.post(formBody);
            Request request = requestBuilder.build();
            Call call = okHttpClient.newCall(request);
            // The call runs asynchronously, and both callbacks run on OkHttp's threads rather than
            // the caller's. They only log, so the caller receives no result.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    AppLogger.log("GetVideoCategory", "onFailure."+e.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLogger.log("responseCallback", "" + response.body().string());
                }
            });
        }else {
            // Without a network, the no-internet dialog is shown instead of sending the request.
            NetworkUtil.showNoInternetDialog(activity);

        }

    }

    /**
     * Looks the package up by name; NameNotFoundException means it is not installed.
     */
    public static boolean isPackageInstalled(Context context,String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

private static String ROOT_SEP = File.separator;


    /**
     * With external storage mounted, ensures a hidden img folder exists and returns it, or, when
     * onlyDir is false, the path of water1.png inside it; that file is not created here. When
     * storage is not mounted, both modes return the internal files directory.
     */
    public static String getWatermarkPath(Activity activity,boolean onlyDir) {

        if ("mounted".equals(Environment.getExternalStorageState())) {
            String folderPath = Environment.getExternalStorageDirectory() + "/.MVStatusMaker/img/";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                if (folder.mkdirs())
                    AppLogger.log(TAG, "Folder Created :" + folderPath);
            }

            File f = new File(folderPath,
                    "water1.png");
            if (onlyDir) {
                return folder.getAbsolutePath();
            } else {
                return f.getAbsolutePath();
            }
        }
        return activity.getApplicationContext()
                .getFilesDir().getAbsolutePath();

    }

    public static String getCacheRootDirectory(Activity activity) {
        // Joins the cache directory with the root_directory string. mkdir creates only that last
        // level, which is enough because the cache directory itself exists. The result ends with a
        // separator.
        String outputFile = activity.getCacheDir().getAbsolutePath() + ROOT_SEP + activity.getResources().getString(R.string.root_directory);
        File file = new File(outputFile);
        if (!file.exists())
            file.mkdir();
        return file.getAbsolutePath() + ROOT_SEP;
    }

    /**
     * Returns the external folder named by the directory string if it exists or can be created;
     * otherwise returns the internal files directory. No trailing separator is added.
     */
    public static String getAppDirectory(Context context) {
        File file = new File(Environment.getExternalStorageDirectory() + ROOT_SEP + context.getString(R.string.directory));
        if (file.exists() || file.mkdirs()) {
            return file.getAbsolutePath();
        }
        return context.getApplicationContext().getFilesDir().getAbsolutePath();

    }

    public static String getVideosDirectory(Context context) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // Unlike the img folders, this folder name has no leading dot.
            String folderPath = Environment.getExternalStorageDirectory() + "/MVStatusMaker/Videos/";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            return folder.getAbsolutePath();
        }
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public static String getThemesDirectory(Activity activity) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String folderPath = Environment.getExternalStorageDirectory() + "/.MVStatusMaker/img/Themes/";
            File folder = new File(folderPath);
            // mkdir creates only the last level, so it succeeds only if the img folder already
            // exists, for instance from getWatermarkPath. The path is returned whether or not
            // creation worked.
            folder.mkdir();
            return folder.getAbsolutePath();
        }
        return activity.getApplicationContext()
                .getFilesDir().getAbsolutePath();
    }

    public static String getImagesDirectory(Context context) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // The mounted check guards a path built under the internal files directory, not
            // external storage. The fallback returns that files directory itself.
            String folderPath = context.getFilesDir().getAbsolutePath() + "/.MVStatusMaker/img/Images/";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();

            }
            return folder.getAbsolutePath();
        }
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

}
