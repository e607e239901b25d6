/*
 * Turns the "Rows" array of a successful response into HomeItem objects appended to the fragment's
 * list. It then inserts ad placeholders at random spacing, counted from the fragment's loadStart.
 * A first load attaches the adapter and hides the loading dialog, while a load-more refreshes the
 * adapter and marks loading done. Each run installs a fresh LoadMoreCallback, which advances the
 * page and requests more rows through the same chain.
 */
package app.videos.list;

import app.ads.AppLogger;
import app.ads.PathHelper;
import app.ads.PrefsManager;
import app.video.core.model.HomeItem;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseVideosTask implements Runnable{
    final JSONObject json;
    final ParseResponseTask parseResponseTask;
    public ParseVideosTask(ParseResponseTask parseResponseTask, JSONObject json){
        this.parseResponseTask = parseResponseTask;
        this.json = json;
    }
    @Override
    public void run() {
        String mID, ItemName, ItemVideo, ItemImg, ItemTimes, ItemUse, ItemSize, ItemDate, ItemW, ItemH, ItemD, ItemStatus;
       try {
            final JSONArray jsonArray = json.getJSONArray("Rows");
            int smallerSize = jsonArray.length();
            Random p = new Random();
            Random s = new Random();
            if (smallerSize >= 10) {
                int count = parseResponseTask.responseCallback.fragment.videos.size() + jsonArray.length();
                int largeListSize = count - 10;
                AppLogger.log("FAcebook", "" + count + "\t" + largeListSize + "\t" + parseResponseTask.responseCallback.fragment.videos.size() + "\t" + jsonArray.length() + "\t" + smallerSize);
                // The bound count - (largeListSize + 1) is always 9 and the other bounds are at
                // least 1, so these nextInt calls cannot throw.
                p.nextInt(Math.abs(smallerSize - largeListSize) + 1);
                s.nextInt(count - (largeListSize + 1));
            } else if (smallerSize >= 2) {
                p.nextInt(smallerSize - 1);
            }
            AppLogger.log("VideoList", "Videos Length : " + jsonArray.length() + "\tmList : " + parseResponseTask.responseCallback.fragment.videos.size());
            // PREF_VIDEO_ARRAY holds the size of the latest batch, not of the whole list.
            PrefsManager.getInstance().put("PREF_VIDEO_ARRAY", jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject uovObj = (JSONObject) jsonArray.get(i);
                // getString throws JSONException on a missing key. Rows already appended stay in
                // the list, the catch below runs, and no ads are placed for that batch.
                mID = uovObj.getString("ID");
                ItemName = uovObj.getString("EffectName");
                ItemVideo = uovObj.getString("EffectSample");
                ItemImg = uovObj.getString("EffectThumb");
                ItemTimes = uovObj.getString("EffectView");
                ItemUse = uovObj.getString("EffectUsed");
                ItemSize = uovObj.getString("EffectZip");
                ItemDate = uovObj.getString("Date");
                ItemW = uovObj.getString("VideoW");
                ItemH = uovObj.getString("VideoH");
                ItemD = uovObj.getString("VideoD");
                ItemStatus = uovObj.getString("isActive");
                AppLogger.log("JSONObject Encrypt", "In..ItemVideo==> " + ItemVideo + "\nItemImg==> " + ItemImg);
                AppLogger.log("jsonArray...", "" + mID + " <==> " + ItemName);
                AppLogger.log("jsonArray...", "" + mID);
                HomeItem hObj = new HomeItem();
                hObj.setId(mID);
                hObj.setEffectName(ItemName);
                hObj.setEffectSample(ItemVideo);
                hObj.setEffectThumb(ItemImg);
                hObj.setEffectView(ItemTimes);
                hObj.setEffectUsed(ItemUse);
                hObj.setEffectZip(ItemSize);
                hObj.setVideoW(ItemW);
                hObj.setDate(ItemDate);
                hObj.setVideoH(ItemH);
                hObj.setVideoD(ItemD);
                hObj.setActive(ItemStatus);
                parseResponseTask.responseCallback.fragment.videos.add(hObj);
            }
           // previousSize is the list length with the new rows but before any ad placeholders.
           parseResponseTask.responseCallback.fragment.previousSize = parseResponseTask.responseCallback.fragment.videos.size();
           int prevIter = parseResponseTask.responseCallback.fragment.loadStart;

           int iterations = parseResponseTask.responseCallback.fragment.videos.size();
           int setValue = 0;
           int jump;
           // Insert ads at random intervals among the newly loaded items
           for (int i = parseResponseTask.responseCallback.fragment.loadStart; i < iterations; i = i + jump + 1) {

               // jump falls in [minStep, maxStep), so it is 4 to 7 with the defaults.
               jump = parseResponseTask.responseCallback.fragment.random.nextInt(parseResponseTask.responseCallback.fragment.maxStep - parseResponseTask.responseCallback.fragment.minStep) + parseResponseTask.responseCallback.fragment.minStep;
               // prevIter is the insert index; after the first gap each step adds one more for the
               // placeholder inserted just before it. Example: with loadStart 0, 10 rows and jumps
               // 4 then 5, ads go to index 4 and then 4+6=10, and i reaches 11 and stops.
               if (i == parseResponseTask.responseCallback.fragment.loadStart) {
                   prevIter += jump;
               } else prevIter += jump + 1;

               setValue++;
               // setValue counts loop steps, so the limit previousSize + setValue allows the index
               // just past the list as grown by earlier placeholders. iterations is fixed before
               // the loop, so placeholders do not extend it.
               if ((prevIter) < parseResponseTask.responseCallback.fragment.previousSize + setValue) {
                   parseResponseTask.responseCallback.fragment.loadAdOfType(prevIter);
               }
           }
            // A first load attaches the adapter here. A load-more only refreshes it and calls
            // setLoaded so the next load-more event can fire.
            if (!parseResponseTask.responseCallback.loadMore) {
                parseResponseTask.responseCallback.fragment.recyclerView.setAdapter(parseResponseTask.responseCallback.fragment.adapter);
                parseResponseTask.responseCallback.fragment.adapter.notifyDataSetChanged();
            } else {
                AppLogger.log("setLoaded", "In ");
                parseResponseTask.responseCallback.fragment.adapter.notifyDataSetChanged();
                parseResponseTask.responseCallback.fragment.adapter.setLoaded();
                parseResponseTask.responseCallback.fragment.adapter.release();
            }
            if (!parseResponseTask.responseCallback.loadMore) {
                PathHelper.hideDialog(parseResponseTask.responseCallback.fragment.progressDialog);
            }
           parseResponseTask.responseCallback.fragment.adapter.setLoadMoreListener(new LoadMoreCallback(this));
        } catch (JSONException e) {
            // The catch mirrors the success path: the dialog only exists for a first load, and a
            // load-more must be unlocked with setLoaded.
            if (!parseResponseTask.responseCallback.loadMore) {
                PathHelper.hideDialog(parseResponseTask.responseCallback.fragment.progressDialog);
            } else {
                parseResponseTask.responseCallback.fragment.adapter.setLoaded();
            }
            AppLogger.log("GetAdsData", "JSONException." + e);
        }
    }
}
