/*
 * Reports connectivity from the active network info: false when there is none, or it is not
 * available, or it is not connected. A null context skips the check and yields true.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        boolean connected = true;
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn.getActiveNetworkInfo() == null || !conn
                    .getActiveNetworkInfo().isAvailable() || !conn
                    .getActiveNetworkInfo().isConnected()) {
                connected = false;
            }
        }

        return connected;

    }

}
