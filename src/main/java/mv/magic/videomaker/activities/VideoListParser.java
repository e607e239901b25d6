/*
 * Turns the Rows array of a successful reply into video items appended to the activity's list,
 * then inserts ad rows at random gaps over the newly added range. It then attaches or refreshes
 * the adapter, hides the first-page dialog, registers LoadMoreHandler for the next page and
 * switches between the list and the no-data text. It runs on the UI thread, posted by
 * ResponseParser.
 */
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
        CategoryListActivity activity = this.responseParser.callback.activity;
        final boolean loadMore = this.responseParser.callback.loadMore;

        JSONArray videos;
        try {
            videos = this.json.getJSONArray("Rows");

            AppLogger.log("VideoList", "Videos Length : " + videos.length() + "\tmList : " + CategoryListActivity.getItems(activity).size());
            // Stores how many rows this page held, not the running total.
            PrefsManager.getInstance().put("PREF_VIDEO_ARRAY", videos.length());

            for (int index = 0; index < videos.length(); index++) {
                // Each field is read with getString, so a row missing any key throws and ends the
                // loop in the catch; rows added before it stay in the list.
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


                CategoryListActivity.getItems(activity).add(item);
            }

            // Item count before any ad of this page is inserted.
            CategoryListActivity.setAdStart(activity, CategoryListActivity.getItems(activity).size());
            int adStart = CategoryListActivity.getLastAdIndex(activity);
            int itemCount = CategoryListActivity.getItems(activity).size();
            int size = CategoryListActivity.getItems(activity).size();
            int loopEnd = CategoryListActivity.getLastAdIndex(activity);
            // Counts passes of the loop; each pass may have added one ad row, so the bound grows
            // by one per pass.
            int tracker = 0;
            // Spread native ads at random gaps over the newly loaded range
            for (int i = CategoryListActivity.getLastAdIndex(activity); i < size; i = i + loopEnd + 1) {
                // Gap for this pass, 4 to 7 with the default gaps; the loop step i + loopEnd + 1
                // uses this same value after the pass.
                loopEnd = CategoryListActivity.getRandom(activity).nextInt(CategoryListActivity.getMaxAdGap(activity) - CategoryListActivity.getMinAdGap(activity)) + CategoryListActivity.getMinAdGap(activity);

                // The first ad lands loopEnd rows after the page start; each later one lands
                // loopEnd + 1 after the previous ad, the extra one stepping over that ad's own
                // row.
                if (i == CategoryListActivity.getLastAdIndex(activity)) {
                    adStart = CategoryListActivity.getLastAdIndex(activity) + loopEnd;
                } else {
                    adStart = adStart + loopEnd + 1;
                }
                tracker++;

                // Example with lastAdIndex 0 and 10 new videos: gap 5 puts an ad at 5 (5 < 11),
                // then gap 4 puts one at 10 (10 < 12), then i reaches 11 and the loop ends.
                if (adStart < CategoryListActivity.getAdStart(activity) + tracker) {
                    CategoryListActivity.insertAdAt(activity, adStart);
                }
            }

            // A first page attaches the adapter that reloadVideos built; a later page only
            // refreshes the attached adapter and marks its loading done.
            if (!loadMore) {
                CategoryListActivity.getVideoList(activity).setAdapter(CategoryListActivity.getAdapter(activity));
                CategoryListActivity.getAdapter(activity).notifyDataSetChanged();
            } else {
                AppLogger.log("setLoaded", "In ");
                CategoryListActivity.getAdapter(activity).notifyDataSetChanged();

                CategoryListActivity.getAdapter(activity).setLoaded();
                CategoryListActivity.getAdapter(activity).release();
            }

            if (!loadMore) {
                PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(activity));
            }

            // Set again after every page so the adapter can ask for the next one.
            CategoryListActivity.getAdapter(activity).setLoadMoreListener(new LoadMoreHandler(this));
            // Only an empty list shows the no-data text; after a load-more, earlier rows keep it
            // hidden.
            if (CategoryListActivity.getItems(activity).size() == 0) {
                AppLogger.log("mList", "JSONException.0");
                CategoryListActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
                CategoryListActivity.getVideoList(activity).setVisibility(View.GONE);
            } else {
                AppLogger.log("mList", "JSONException." + CategoryListActivity.getItems(activity).size());
                CategoryListActivity.getNoDataView(activity).setVisibility(View.GONE);
                CategoryListActivity.getVideoList(activity).setVisibility(View.VISIBLE);
            }
        } catch (JSONException error) {
            // A missing Rows array or a bad row ends here: a first page hides its dialog, and a
            // later page frees the adapter to load again.
            if (!loadMore) {
                PathHelper.hideDialog(CategoryListActivity.getLoadingDialog(activity));
            } else {
                CategoryListActivity.getAdapter(activity).setLoaded();
            }
            AppLogger.log("GetAdsData", "JSONException." + error);
        }
    }
}
