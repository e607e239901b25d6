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
        CategoryListActivity get = parser.responseParser.callback.activity;

        CategoryListActivity.setLastAdIndex(get, CategoryListActivity.getItems(get).size());
        AppLogger.log("onLoadMore: ", "start => " + CategoryListActivity.getLastAdIndex(get));

        CategoryListActivity.getItems(get).add(null);

        CategoryListActivity.getAdapter(get).notifyItemInserted(CategoryListActivity.getItems(get).size() - 1);

        CategoryListActivity.getItems(get).remove(CategoryListActivity.getItems(get).size() - 1);
        CategoryListActivity.getAdapter(get).notifyItemRemoved(CategoryListActivity.getItems(get).size());

        CategoryListActivity.nextPage(get);
        get.fetchVideos(CategoryListActivity.getPage(get), true);
    }
}
