/*
 * Receives the outcome of one list request and passes it to the UI thread, remembering whether it
 * was a first-page or load-more request.
 */
package mv.magic.videomaker.activities;

import app.ads.AppLogger;
import app.ads.PathHelper;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class VideoListCallback implements Callback {

    public final CategoryListActivity activity;
    /**
     * True for pages appended through LoadMoreHandler, false for the first page from reloadVideos.
     */
    public final boolean loadMore;

    public VideoListCallback(CategoryListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            this.activity.runOnUiThread(new ResponseParser(this, response));
        } catch (Exception error) {
            PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(this.activity));
            AppLogger.log("Exception", "In..." + error.getMessage());
        }
    }

    @Override
    public void onFailure(Call call, IOException error) {
        AppLogger.log("GetVideoCategory", "onFailure." + error.getMessage());
        this.activity.runOnUiThread(() -> {
            PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(this.activity));
            if (this.loadMore) {
                // The page that failed is asked again on the next scroll to the end.
                this.activity.page--;
                CategoryListActivity.getAdapter(this.activity).setLoaded();
            }
        });
    }
}
