package mv.magic.videomaker.activities;

import app.ads.AppLogger;
import app.ads.PathHelper;

import java.io.IOException;

import l.c0;
import l.e_2;
import l.f_2;

public class VideoListCallback implements f_2 {

    public final CategoryListActivity activity;
    public final boolean loadMore;

    public VideoListCallback(CategoryListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void a(e_2 call, c0 response) {
        try {
            this.activity.runOnUiThread(new ResponseParser(this, response));
        } catch (Exception error) {
            PathHelper.dismissDialog(CategoryListActivity.getLoadingDialog(this.activity));
            AppLogger.log("Exception", "In..." + error.getMessage());
        }
    }

    @Override
    public void b(e_2 call, IOException error) {
        AppLogger.log("GetVideoCategory", "onFailure." + error.getMessage());
    }
}
