/*
 * Reads the body of a video-list response, passes it through DisplayUtil.decryptScript and parses
 * the result as JSON. A true "Success" field hands the JSON to ParseVideosTask on the UI thread;
 * otherwise the loading dialog is hidden and the server's "Msg" is logged.
 */
package app.videos.list;

import android.app.Activity;

import app.ads.AppLogger;
import app.ads.DisplayUtil;
import app.ads.PathHelper;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseResponseTask implements Runnable{
    final Response response;
    final  ResponseCallback responseCallback;
    public ParseResponseTask(ResponseCallback responseCallback, Response response){
        this.responseCallback = responseCallback;
        this.response = response;
    }
    @Override
    public void run() {
        try {
            // string() reads the whole body. A failure here, invalid JSON or a missing "Success"
            // field all end in the catch below.
            final String responseStr = response.body().string();
            AppLogger.log("responseCallback", "" + responseStr);
            final String res = DisplayUtil.decryptScript(responseStr);
            AppLogger.log("res", "" + res);
            final JSONObject json = new JSONObject(res);
            AppLogger.log("GetVideoCategory", "onResponse." + res);
            final boolean mStatus = json.getBoolean("Success");
            // getActivity() is null once the fragment is detached, and runOnUiThread then fails
            // into the same catch.
            final Activity activity = responseCallback.fragment.getActivity();
            final Runnable mR;
            if (mStatus) {
                AppLogger.log("GetVideoCategory", "mStatus." + mStatus);
                mR = new ParseVideosTask(this,json);
            } else {
                mR = () -> {
                    PathHelper.hideDialog(responseCallback.fragment.progressDialog);
                    try {
                        AppLogger.log("Exception", "In..." + json.getString("Msg"));
                    } catch (JSONException jsonException) {
                        AppLogger.log("Exception", "In..." + jsonException.getMessage());
                    }
                };
            }
            activity.runOnUiThread(mR);
        } catch (Exception e) {
            // Any failure hides the dialog. For a load-more request, setLoaded also lets the
            // adapter fire its load-more event again.
            PathHelper.hideDialog(responseCallback.fragment.progressDialog);
            if (responseCallback.loadMore) {
                responseCallback.fragment.adapter.setLoaded();
            }
            AppLogger.log("Exception", "In..." + e.getMessage());
        }
    }
}
