/*
 * Handles the adapter's request for more rows by asking for the next page with the same category
 * and sort.
 */
package mv.magic.videomaker.activities;

import app.video.maker.listener.LoadMoreListener;
import app.ads.AppLogger;

public class LoadMoreHandler implements LoadMoreListener {
    public final VideoListParser parser;

    public LoadMoreHandler(VideoListParser parser) {
        this.parser = parser;
    }

    @Override
    public void onLoadMore() {
        CategoryListActivity activity = parser.responseParser.callback.activity;

        // Marks where the new page will start, so ad placement in VideoListParser begins at its
        // first row.
        CategoryListActivity.setLastAdIndex(activity, CategoryListActivity.getItems(activity).size());
        AppLogger.log("onLoadMore: ", "start => " + CategoryListActivity.getLastAdIndex(activity));

        // A null row is added and announced, then removed and announced, before the request goes
        // out.
        CategoryListActivity.getItems(activity).add(null);

        CategoryListActivity.getAdapter(activity).notifyItemInserted(CategoryListActivity.getItems(activity).size() - 1);

        CategoryListActivity.getItems(activity).remove(CategoryListActivity.getItems(activity).size() - 1);
        CategoryListActivity.getAdapter(activity).notifyItemRemoved(CategoryListActivity.getItems(activity).size());

        // nextPage returns the old number, so the new one is read back: after page 1, page 2 is
        // requested.
        CategoryListActivity.nextPage(activity);
        activity.fetchVideos(CategoryListActivity.getPage(activity), true);
    }
}
