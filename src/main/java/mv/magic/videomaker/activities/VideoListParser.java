package mv.magic.videomaker.activities;

import android.view.View;

import app.video.core.model.HomeItem;
import app.ads.AppLogger;
import app.ads.PathHelper;
import app.ads.PrefsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListParser implements Runnable {

    public final ResponseParser responseParser;
    public final JSONObject json;

    public VideoListParser(ResponseParser responseParser, JSONObject json) {
        this.responseParser = responseParser;
        this.json = json;
    }

    @Override
    public void run() {
        CategoryListActivity get = this.responseParser.callback.activity;
        final boolean loadMore = this.responseParser.callback.loadMore;

        JSONArray videos;
        try {
            videos = this.json.getJSONArray("Rows");

            AppLogger.log("VideoList", "Videos Length : " + videos.length() + "\tmList : " + CategoryListActivity.getItems(get).size());
            PrefsManager.getInstance().put("PREF_VIDEO_ARRAY", videos.length());

            for (int index = 0; index < videos.length(); index++) {
                JSONObject object = (JSONObject) videos.get(index);
                String id = object.getString("ID");
                String effectName = object.getString("EffectName");
                String effectSample = object.getString("EffectSample");
                String effectThumb = object.getString("EffectThumb");
                String effectView = object.getString("EffectView");
                String effectUsed = object.getString("EffectUsed");
                String effectZip = object.getString("EffectZip");
                String date = object.getString("Date");
                String videoW = object.getString("VideoW");
                String videoH = object.getString("VideoH");
                String videoD = object.getString("VideoD");
                String is_active = object.getString("isActive");

                AppLogger.log("JSONObject Encrypt", "In..ItemVideo==> " + effectSample + "\nItemImg==> " + effectThumb);
                AppLogger.log("jsonArray...", id + " <==> " + effectName);
                AppLogger.log("jsonArray...", "" + id);

                HomeItem item = new HomeItem();
                item.setId(id);
                item.setEffectName(effectName);
                item.setEffectSample(effectSample);
                item.setEffectThumb(effectThumb);
                item.setEffectView(effectView);
                item.setEffectUsed(effectUsed);
                item.setEffectZip(effectZip);
                item.setVideoW(videoW);
                item.setDate(date);
                item.setVideoH(videoH);
                item.setVideoD(videoD);
                item.setActive(is_active);


                CategoryListActivity.getItems(get).add(item);
            }

            CategoryListActivity.setAdStart(get, CategoryListActivity.getItems(get).size());
            int adStart = CategoryListActivity.getLastAdIndex(get);
            int itemCount = CategoryListActivity.getItems(get).size();
            int size = CategoryListActivity.getItems(get).size();
            int loopEnd = CategoryListActivity.getLastAdIndex(get);
            int tracker = 0;
            // Spread native ads at random gaps over the newly loaded range
            for (int i = CategoryListActivity.getLastAdIndex(get); i < size; i = i + loopEnd + 1) {
                loopEnd = CategoryListActivity.getRandom(get).nextInt(CategoryListActivity.getMaxAdGap(get) - CategoryListActivity.getMinAdGap(get)) + CategoryListActivity.getMinAdGap(get);

                if (i == CategoryListActivity.getLastAdIndex(get)) {
                    adStart = CategoryListActivity.getLastAdIndex(get) + loopEnd;
                } else {
                    adStart = adStart + loopEnd + 1;
                }
                tracker++;

                if (adStart < CategoryListActivity.getAdStart(get) + tracker) {
                    CategoryListActivity.insertAdAt(get, adStart);
                }
            }

            if (!loadMore) {
                CategoryListActivity.getVideoList(get).setAdapter(CategoryListActivity.getAdapter(get));
                CategoryListActivity.getAdapter(get).notifyDataSetChanged();
            } else {
                AppLogger.log("setLoaded", "In ");
                CategoryListActivity.getAdapter(get).notifyDataSetChanged();

                CategoryListActivity.getAdapter(get).setLoaded();
                CategoryListActivity.getAdapter(get).release();
            }

            if (!loadMore) {
                PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(get));
            }

            CategoryListActivity.getAdapter(get).setLoadMoreListener(new LoadMoreHandler(this));
            if (CategoryListActivity.getItems(get).size() == 0) {
                AppLogger.log("mList", "JSONException.0");
                CategoryListActivity.getNoDataView(get).setVisibility(View.VISIBLE);
                CategoryListActivity.getVideoList(get).setVisibility(View.GONE);
            } else {
                AppLogger.log("mList", "JSONException." + CategoryListActivity.getItems(get).size());
                CategoryListActivity.getNoDataView(get).setVisibility(View.GONE);
                CategoryListActivity.getVideoList(get).setVisibility(View.VISIBLE);
            }
        } catch (JSONException error) {
            if (!loadMore) {
                PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(get));
            } else {
                CategoryListActivity.getAdapter(get).setLoaded();
            }
            AppLogger.log("GetAdsData", "JSONException." + error);
        }
    }
}
