/*
 * Handles the adapter's load-more event. It records where the next batch will start, adds and then
 * removes a trailing null row with matching adapter notices, and asks the fragment for the next
 * page as a load-more request.
 */
package app.videos.list;

import app.video.maker.listener.LoadMoreListener;
import app.ads.AppLogger;

public class LoadMoreCallback implements LoadMoreListener {
     final ParseVideosTask parseVideosTask;
    public LoadMoreCallback(ParseVideosTask parseVideosTask){
        this.parseVideosTask = parseVideosTask;
    }
    @Override
    public void onLoadMore() {
        // loadStart marks the first index of the coming batch, and ParseVideosTask starts its ad
        // placement there. With 20 items in the list it becomes 20.
        parseVideosTask.parseResponseTask.responseCallback.fragment.loadStart = parseVideosTask.parseResponseTask.responseCallback.fragment.videos.size();
        AppLogger.log("onLoadMore: ", "start => " + parseVideosTask.parseResponseTask.responseCallback.fragment.loadStart);
        parseVideosTask.parseResponseTask.responseCallback.fragment.videos.add(null);
        parseVideosTask.parseResponseTask.responseCallback.fragment.adapter.notifyItemInserted(parseVideosTask.parseResponseTask.responseCallback.fragment.videos.size() - 1);
        //Remove loading item
        parseVideosTask.parseResponseTask.responseCallback.fragment.videos.remove(parseVideosTask.parseResponseTask.responseCallback.fragment.videos.size() - 1);
        // The removal notice uses the size after removal, so with 20 items both notices name index
        // 20.
        parseVideosTask.parseResponseTask.responseCallback.fragment.adapter.notifyItemRemoved(parseVideosTask.parseResponseTask.responseCallback.fragment.videos.size());
        //Load data
        parseVideosTask.parseResponseTask.responseCallback.fragment.page++;
        parseVideosTask.parseResponseTask.responseCallback.fragment.loadVideos(parseVideosTask.parseResponseTask.responseCallback.fragment.page, true);
    }
}
