package lib.app.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.PathHelper;

/**
 * Base of the more-apps and new-gallery screens: one shared progress dialog and opening an app's
 * store page.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static and single: a second show overwrites the reference to the first dialog.
     */
    public static Dialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        progressDialog = PathHelper.showLoadingDialog(activity);
    }

    public static void dismissProgressDialog(Activity activity) {
        // Whatever hideDialog returns becomes the tracked dialog.
        progressDialog = PathHelper.hideDialog(progressDialog);
    }

    /**
     * Opens the given link, or the store page of packageName when there is no link.
     */
    public static void openAppLink(Activity activity, String source, String packageName, String link) {
        String url = (link == null || link.equals("")) ? "market://details?id=" + packageName : link;
        // startActivity throws ActivityNotFoundException when nothing handles the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
