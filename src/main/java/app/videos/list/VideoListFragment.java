/*
 * Shows a two-column grid of video items for one category and sort order, loaded page by page from
 * a server with ads mixed in. loadVideos posts an encrypted form with OkHttp. ResponseCallback,
 * ParseResponseTask and ParseVideosTask then append rows to the shared videos list and pick ad
 * slots, which loadAdOfType fills with a placeholder at once and a real native ad later. The
 * public fields are the state those classes read and write, such as page, loadStart, previousSize
 * and the step range.
 */
package app.videos.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ads.AppLogger;
import app.ads.DisplayUtil;
import app.ads.NetworkUtil;
import app.ads.PathHelper;
import app.ads.PrefsManager;
import app.home.adapter.HomeVideoAdapter;
import app.video.core.model.HomeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import mv.magic.videomaker.R;

public class VideoListFragment extends Fragment {
    public Activity activity;
    public RecyclerView recyclerView;
    public HomeVideoAdapter adapter;
    /**
     * Rows are HomeItem objects for videos and ads alike; LoadMoreCallback briefly adds a null
     * row.
     */
    public ArrayList<HomeItem> videos = new ArrayList<>();
    public Dialog progressDialog;
    /**
     * page is the number sent in the Pge field. LoadMoreCallback raises it, and a failed load-more
     * lowers it again.
     */
    public int page = 1;
    public String cat_id = "", pageSort;
    public NestedScrollView nestedScrollView;
    public int previousSize = 0;
    public Random random;
    /**
     * minStep and maxStep bound the random gap between ads as nextInt(maxStep - minStep) +
     * minStep. maxStep must stay above minStep or nextInt throws.
     */
    public int minStep = 4;
    public int maxStep = 8;
    /**
     * loadStart is the list size when the last load-more began, and 0 for the first page.
     */
    public int loadStart = 0;

    /**
     * The arguments are read back in onCreateView.
     */
    public static Fragment newInstance(String id, String pageSort) {
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", id);
        bundle.putString("pageSort", pageSort);
        Fragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void loadAdOfType(int pos) {
        // AD_TYPE comes from preferences and is matched without regard to case. A null, empty or
        // unlisted value inserts nothing.
        String adType = (String) PrefsManager.getInstance().get("AD_TYPE");
        if (adType == null || adType.equals("")) return;
        String type = adType.toLowerCase();
        switch (type) {
            case "googleadcount":
                loadFacebookAd(pos);
                break;
            case "google_fb":
                loadGoogleAd(pos);
                break;
            case "fb_google":
                loadFacebookAd(pos);
                break;
            case "fb":
                loadFacebookAd(pos);
                break;
            case "google":
                loadGoogleAd(pos);
                break;
        }

    }

    public final void loadFacebookAd(int adPosition) {
        // The placeholder is inserted at once, so the list already holds the ad row when later
        // indexes are computed. onAdLoaded then replaces the item at adPosition.
        addFacebookPlaceholder(adPosition);
        com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(getActivity(), getActivity().getString(R.string.fbAdsNative));
        com.facebook.ads.NativeAdListener adListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }

            public void onAdLoaded(com.facebook.ads.Ad ad) {
                HomeItem item = new HomeItem();

                item.setFbAd(nativeAd);
                // set replaces the placeholder in place, so the list length stays the same.
                videos.set(adPosition, item);
                adapter.notifyItemRangeChanged(adPosition, videos.size());

            }

            // On error nothing replaces the placeholder, so it stays in the list.
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            public void onAdClicked(com.facebook.ads.Ad ad) {
            }
        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
    }

    public final void addFacebookPlaceholder(int pos) {
        com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(getActivity(), getActivity().getString(R.string.fbAdsNative));
        HomeItem item = new HomeItem();
        item.setFbAd(nativeAd);
        videos.add(pos, item);
    }

    public final void addGooglePlaceholder(int adPosition) {
        HomeItem item = new HomeItem();
        // The placeholder ad object returns null from every getter; it only marks the row as an ad
        // until the real one loads.
        item.setUnifiedAd(new UnifiedNativeAd() {
            @Override
            public String getAdvertiser() {
                return null;
            }

            @Override
            public String getBody() {
                return null;
            }

            @Override
            public String getCallToAction() {
                return null;
            }

            @Override
            public String getHeadline() {
                return null;
            }

            @Override
            public com.google.android.gms.ads.formats.NativeAd.Image getIcon() {
                return null;
            }

            @Override
            public List<com.google.android.gms.ads.formats.NativeAd.Image> getImages() {
                return null;
            }

            @Override
            public MediaContent getMediaContent() {
                return null;
            }

            @Override
            public String getPrice() {
                return null;
            }

            @Override
            public Double getStarRating() {
                return null;
            }

            @Override
            public String getStore() {
                return null;
            }

            @Override
            public VideoController getVideoController() {
                return null;
            }

            @Override
            public Object internalObject1() {
                return null;
            }

            @Override
            public Object internalObject2() {
                return null;
            }
        });
        videos.add(adPosition, item);
    }

    public void loadVideos(int loadPage, boolean loadMore) {

        // Without a network only a toast is shown: no dialog appears and no request is made.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.msg_error_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        AppLogger.log("GetVideoCategory", "In.");
        // The blocking dialog is shown only for a first load; load-more requests run without it.
        if (!loadMore) {
            progressDialog = PathHelper.showLoadingDialog(getActivity());
        }
        // A new client is built on every call, with 30-second connect, write and read timeouts and
        // logging of headers only.
        final okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS);
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(logging);
        final OkHttpClient client = clientBuilder.build();

        String token = (String) PrefsManager.getInstance().get("pref_token");
        AppLogger.log("FirebaseInstanceId", token != null ? "present" : "null");
        final FormBody.Builder parms = new FormBody.Builder();
        // Every form value goes through DisplayUtil.encryptScript. Cat is sent only for a
        // non-empty category id.
        parms.add("Srt", DisplayUtil.encryptScript(pageSort));
        parms.add("Pge", DisplayUtil.encryptScript(String.valueOf(loadPage)));
        parms.add("Tkn", DisplayUtil.encryptScript(token));
        if (!cat_id.equals("") || !cat_id.isEmpty()) {
            parms.add("Cat", DisplayUtil.encryptScript(cat_id));
        }
        final FormBody body = parms.build();
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(mv.magic.videomaker.utils.Constants.server("http://203.0.113.10/api/APIV2/MainList.php?"));
        requestBuilder.post(body);
        final Request request = requestBuilder.build();
        // enqueue returns at once, and the result arrives in ResponseCallback along with the
        // loadMore flag.
        client.newCall(request).enqueue(new ResponseCallback(this, loadMore));

    }

    public final void setupAdapter() {
        videos.clear();
        // The request is queued before the adapter exists. Its result reaches the UI thread
        // through runOnUiThread called from a background thread, which posts it behind the current
        // main-thread work, so the adapter is set by then.
        loadVideos(page, false);
        adapter = new HomeVideoAdapter(getActivity(), recyclerView, videos,
                nestedScrollView);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast fails if the context is not an Activity.
        this.activity = (Activity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        cat_id = getArguments().getString("cat_id");
        pageSort = getArguments().getString("pageSort");
        AppLogger.log("cat_id", "In.." + cat_id);
        AppLogger.log("pageSort", "In.." + pageSort);

        // random must exist before setupAdapter, since ParseVideosTask draws ad gaps from it.
        random = new Random();
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScroll);
        recyclerView = view.findViewById(R.id.rvVideoList);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off, and the adapter also receives the surrounding NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        setupAdapter();


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void loadGoogleAd(int adPosition) {
        addGooglePlaceholder(adPosition);
        // The ad unit id comes from a string resource. The loaded ad replaces the placeholder at
        // adPosition the same way as the other ad path.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.ad_native_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                HomeItem item = new HomeItem();
                item.setUnifiedAd(unifiedNativeAd);
                videos.set(adPosition, item);
                adapter.notifyItemRangeChanged(adPosition, videos.size());
            }
        });
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads start with sound on.
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());

        // A failed load leaves the placeholder in place.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }
        };

        builder.withAdListener(adListener);
        builder.build().loadAd(new AdRequest.Builder().build());
    }


}
