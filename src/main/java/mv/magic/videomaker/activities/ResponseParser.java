/*
 * Reads a list reply, decrypts it with DisplayUtil.decryptScript and parses it as JSON, then hands
 * a successful reply to VideoListParser on the UI thread.
 */
package mv.magic.videomaker.activities;

import app.ads.AppLogger;
import app.ads.DisplayUtil;
import app.ads.PathHelper;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser implements Runnable {

    public final VideoListCallback callback;
    public final Response response;

    public ResponseParser(VideoListCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            String responseBody = this.response.body().string();
            AppLogger.log("responseCallback", "" + responseBody);
            String decoded = DisplayUtil.decryptScript(responseBody);
            AppLogger.log("res", "" + decoded);
            JSONObject json = new JSONObject(decoded);
            AppLogger.log("GetVideoCategory", "onResponse." + decoded);
            // A missing Success key throws and is handled like any other failure below.
            boolean status = json.getBoolean("Success");
            if (status) {
                AppLogger.log("GetVideoCategory", "mStatus." + status);
                this.callback.activity.runOnUiThread(new VideoListParser(this, json));
            } else {
                // An unsuccessful reply only hides the dialog and logs the server's Msg; the list
                // and page number stay as they were.
                this.callback.activity.runOnUiThread(() -> {
                    PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(this.callback.activity));
                    try {
                        AppLogger.log("Exception", "In..." + json.getString("Msg"));
                    } catch (JSONException error) {
                        AppLogger.log("Exception", "In..." + error.getMessage());
                    }
                });
            }

        } catch (Exception error) {
            // Any read, decrypt or parse failure lands here; for a load-more request, setLoaded
            // lets the adapter ask for the next page again.
            AppLogger.log("Exception", "In..." + error.getMessage());
            PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(this.callback.activity));
            if (this.callback.loadMore) {
                CategoryListActivity.getAdapter(this.callback.activity).setLoaded();
            }
        }
    }
}
