package app.videos.list;

import app.ads.AppLogger;
import app.ads.PathHelper;

import java.io.IOException;

import l.c0;
import l.e_2;
import l.f_2;

public class ResponseCallback implements f_2 {
     final   boolean loadMore;
     final   VideoListFragment fragment;
    public ResponseCallback(VideoListFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }
    @Override
    public void a(final e_2 call, final c0 response) {
        try {
            fragment.h().runOnUiThread(new ParseResponseTask(this, response));
        } catch (Exception e) {
            PathHelper.dismissDialog(fragment.progressDialog);
            AppLogger.log("Exception", "In..." + e.getMessage());
        }
    }

    @Override
    public void b(final e_2 call, final IOException e) {
        AppLogger.log("GetVideoCategory", "onFailure." + e.getMessage());
    }
}
