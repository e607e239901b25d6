/*
 * Checks connectivity through ConnectivityManager and shows a No Internet dialog whose OK button
 * finishes the calling activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mv.magic.videomaker.R;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {

        // A null context is treated as connected.
        boolean isNetworkConne = true;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Counts as online only when an active network exists and reports itself both
            // available and connected; no active network counts as offline.
            if (connectivity.getActiveNetworkInfo() == null || !connectivity.getActiveNetworkInfo().isAvailable() || !connectivity.getActiveNetworkInfo().isConnected()) {
                isNetworkConne = false;
            }
        }

        return isNetworkConne;
    }
    public static void showNoInternetDialog(Activity activity) {
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(activity);
        materialDialog.title("No Internet");
        materialDialog.titleColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        materialDialog.content("Please check internet Connection");
        materialDialog.contentColor(ContextCompat.getColor(activity, R.color.colorBlack));
        // With auto dismiss off, tapping OK does not close the dialog itself; the handler below
        // finishes the activity instead.
        materialDialog.autoDismiss(false);
        materialDialog.positiveText(activity.getResources().getString(android.R.string.ok));
        materialDialog.positiveColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        materialDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (activity != null) activity.finish();
            }
        });
        materialDialog.build().show();
    }
}
