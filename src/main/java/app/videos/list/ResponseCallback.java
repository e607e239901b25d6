/*
 * Receives the OkHttp result of a list request, carrying the fragment and whether the request was
 * a load-more.
 */
package app.videos.list;

import app.ads.AppLogger;
import app.ads.PathHelper;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class ResponseCallback implements Callback {
     final   boolean loadMore;
     final   VideoListFragment fragment;
    public ResponseCallback(VideoListFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }
    @Override
    public void onResponse(final Call call, final Response response) {
        try {
            // OkHttp calls this off the main thread, so parsing is queued on the UI thread. A
            // detached fragment gives a null activity and lands in the catch.
            fragment.getActivity().runOnUiThread(new ParseResponseTask(this, response));
        } catch (Exception e) {
            PathHelper.hideDialog(fragment.progressDialog);
            AppLogger.log("Exception", "In..." + e.getMessage());
        }
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        PathHelper.hideDialog(fragment.progressDialog);
        if (loadMore) {
            // The page that failed is asked again on the next scroll to the end.
            fragment.recyclerView.post(() -> {
                // This undoes the page++ from LoadMoreCallback. Posting to the view runs it on the
                // main thread.
                fragment.page--;
                fragment.adapter.setLoaded();
            });
        }
        AppLogger.log("GetVideoCategory", "onFailure." + e.getMessage());
    }
}
