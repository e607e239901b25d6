package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import mv.magic.videomaker.R;

/**
 * Connectivity check and a blocking dialog shown when no connection exists.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {

        // A null context is treated as connected.
        boolean isNetworkConne = true;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Requires both available and connected; a null active network counts as offline.
            if (connectivity.getActiveNetworkInfo() == null || !connectivity.getActiveNetworkInfo().isAvailable() || !connectivity.getActiveNetworkInfo().isConnected()) {
                isNetworkConne = false;
            }
        }

        return isNetworkConne;
    }
    public static void showNoInternetDialog(Activity activity) {
        e.a.a.f_2.d_2 materialDialog = new e.a.a.f_2.d_2(activity);
        materialDialog.k("No Internet");
        materialDialog.l(ContextCompat.getColor(activity, R.color.colorPrimary));
        materialDialog.d("Please check internet Connection");
        materialDialog.e(ContextCompat.getColor(activity, R.color.colorBlack));
        // Cannot be dismissed without pressing the button, which finishes the activity.
        materialDialog.a(false);
        materialDialog.j(activity.getResources().getString(android.R.string.ok));
        materialDialog.h(ContextCompat.getColor(activity, R.color.colorPrimary));
        materialDialog.g(new e.a.a.f_2.m_2() {
            @Override
            public void a(e.a.a.f_2 dialog, e.a.a.b_2 which) {
                if (activity != null) activity.finish();
            }
        });
        materialDialog.b().show();
    }
}
