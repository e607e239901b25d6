/*
 * Shows the videos of one category in a two-column staggered grid, fetched page by page from a
 * remote list service, with native ads from Facebook or Google spliced into the same list.
 * onCreate reads the category from the intent and builds the toolbar and sort menu. setupVideoList
 * then fixes the sort order, and reloadVideos clears the list and requests page 1. Each reply
 * passes through VideoListCallback, ResponseParser and VideoListParser, which append rows to items
 * and call loadAdAt at chosen indexes, while LoadMoreHandler requests the following pages. Those
 * helper classes reach this activity only through the static accessors, so the fields below act as
 * state shared among them.
 */
package mv.magic.videomaker.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.home.adapter.HomeVideoAdapter;
import app.home.adapter.SortMenuAdapter;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.MenuAnimation;
import app.video.core.model.CategoryItem;
import app.video.core.model.HomeItem;
import mv.magic.videomaker.models.PowerMenuItem;
import app.ads.AppLogger;
import app.ads.DisplayUtil;
import app.ads.InterstitialAdManager;
import app.ads.NetworkUtil;
import app.ads.PathHelper;
import app.ads.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import com.skydoves.powermenu.CustomPowerMenu;
import mv.magic.videomaker.R;

public class CategoryListActivity extends AppCompatActivity {
    /**
     * Draws the ad gaps in VideoListParser; it is created in onCreate, so getRandom returns null
     * before that.
     */
    public Random random;

    public HomeVideoAdapter adapter;
    public RecyclerView videoList;
    /**
     * Number of the page last requested, starting at 1; reloadVideos resets it, nextPage advances
     * it before a load-more request, and a failed load-more request takes it back by one.
     */
    public int page = 1;
    public CustomPowerMenu sortMenu;
    /**
     * Sent encrypted as the Srt field; setupVideoList changes it from a sort menu position and
     * otherwise keeps the last value.
     */
    public String sortOrder = "popular";
    public ImageView sortButton;
    // Nested ScrollView
    public NestedScrollView nestedScroll;

    /**
     * Backing list shared with the adapter: video rows and ad rows share one index space, so
     * inserting an ad shifts every later video by one place.
     */
    public ArrayList<HomeItem> items = new ArrayList<>();
    public TextView noDataView;
    public Dialog loadingDialog;
    /**
     * An empty id sends no Cat field with the request.
     */
    public String categoryId = "";
    public String categoryName;
    public Activity activity;

    /**
     * Set by VideoListParser to the item count right after a page's videos are appended and before
     * any of that page's ads are inserted; the ad insertion bound is measured from it.
     */
    public int adStart = 0;
    /**
     * Ad gaps are drawn as nextInt(maxAdGap - minAdGap) + minAdGap, so with 4 and 8 each gap is 4
     * to 7; maxAdGap must stay above minAdGap or nextInt throws.
     */
    public int minAdGap = 4;
    public int maxAdGap = 8;
    /**
     * Index where the newest page begins: 0 after a reload, and the list size when a load-more
     * starts; ad placement for a page starts here.
     */
    public int lastAdIndex = 0;

    /**
     * These static accessors let the helper classes in this package read and change this
     * activity's fields and call its loaders.
     */
    public static CustomPowerMenu getSortMenu(CategoryListActivity activity) {
        return activity.sortMenu;
    }

    public static void applySortOrder(CategoryListActivity activity, int position) {
        activity.setupVideoList(position);
    }

    public static HomeVideoAdapter getAdapter(CategoryListActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getVideoList(CategoryListActivity activity) {
        return activity.videoList;
    }

    public static Dialog getLoadingDialog(CategoryListActivity activity) {
        return activity.loadingDialog;
    }

    public static int getPage(CategoryListActivity activity) {
        return activity.page;
    }

    /**
     * Returns the page number before the increment, as post-increment does; a caller that needs
     * the new number reads getPage afterwards.
     */
    public static int nextPage(CategoryListActivity activity) {
        return activity.page++;
    }

    public static TextView getNoDataView(CategoryListActivity activity) {
        return activity.noDataView;
    }

    public static ImageView getSortButton(CategoryListActivity activity) {
        return activity.sortButton;
    }

    public static ArrayList getItems(CategoryListActivity activity) {
        return activity.items;
    }

    public static int getAdStart(CategoryListActivity activity) {
        return activity.adStart;
    }

    public static int setAdStart(CategoryListActivity activity, int value) {
        activity.adStart = value;
        return value;
    }

    public static int getLastAdIndex(CategoryListActivity activity) {
        return activity.lastAdIndex;
    }

    public static int setLastAdIndex(CategoryListActivity activity, int value) {
        activity.lastAdIndex = value;
        return value;
    }

    public static int getMaxAdGap(CategoryListActivity activity) {
        return activity.maxAdGap;
    }

    public static int getMinAdGap(CategoryListActivity activity) {
        return activity.minAdGap;
    }

    public static Random getRandom(CategoryListActivity activity) {
        return activity.random;
    }

    /**
     * Goes through loadAdAt, so whether an ad row is inserted at all depends on the stored
     * AD_TYPE.
     */
    public static void insertAdAt(CategoryListActivity activity, int position) {
        activity.loadAdAt(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        activity = CategoryListActivity.this;
        random = new Random();

        // The launching intent must carry a CategoryItem under mList, or the next line fails on
        // null. The name must be read before initViews, which writes it into the title.
        CategoryItem cat_Item = (CategoryItem) getIntent().getSerializableExtra("mList");
        categoryId = cat_Item.getCategoryId();
        categoryName = cat_Item.getCategoryName();
        AppLogger.log("cat_id", "In.." + categoryId);
        initViews();
        // -1 matches no menu position, so the default popular sort is kept for the first load.
        setupVideoList(-1);
    }

    /**
     * Inserts a placeholder row at position at once, so the indexes computed for the page stay
     * valid, and later swaps the loaded Google native ad into that same slot. Because the failure
     * listener does nothing, the placeholder stays if loading fails.
     */
    public final void loadGoogleAd(final int position) {
        addEmptyPlaceholder(position);
        AdLoader.Builder adLoader = new AdLoader.Builder(activity, getString(R.string.ad_native_unit_id));

        adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                try {
                    HomeItem item = new HomeItem();
                    item.setUnifiedAd(nativeAd);
                    // Replaces rather than inserts, since the slot already exists; if a reload
                    // cleared the list meanwhile, set throws and the empty catch drops the ad.
                    items.set(position, item);
                    adapter.notifyItemRangeChanged(position, items.size());
                } catch (Exception ignored) {
                }
            }
        });

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video content in these native ads starts with sound.
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        adLoader.withNativeAdOptions(adOptionsBuilder.build());

        adLoader.withAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
            }
        });
        adLoader.build().loadAd((new AdRequest.Builder()).build());
    }


    /**
     * Picks the ad network from the AD_TYPE preference, ignoring case: googleadcount, fb and
     * fb_google load Facebook, while google and google_fb load Google. A null, empty or any other
     * value inserts nothing, so no row is added and later indexes are not shifted.
     */
    public final void loadAdAt(final int position) {
        String adType = (String) PrefsManager.getInstance().get("AD_TYPE");

        if (adType == null || adType.equals("")) {
            return;
        }

        switch (adType.toLowerCase()) {
            case "googleadcount":
            case "fb":
            case "fb_google": {
                loadFacebookAd(position);
                break;
            }
            case "google":
            case "google_fb": {
                loadGoogleAd(position);
                break;
            }
        }
    }

    /**
     * Same pattern as loadGoogleAd: an unloaded Facebook placeholder takes the slot now and the
     * loaded ad replaces it in onAdLoaded; on error the placeholder stays.
     */
    public final void loadFacebookAd(final int position) {
        addFacebookPlaceholder(position);

        NativeAd nativeAd = new NativeAd(activity, getString(R.string.fbAdsNative));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public final void onLoggingImpression(Ad ad) {
            }

            @Override
            public final void onError(Ad ad, AdError adError) {
            }

            @Override
            public final void onAdLoaded(Ad ad) {
                try {
                    HomeItem item = new HomeItem();
                    item.setFbAd(nativeAd);
                    items.set(position, item);
                    adapter.notifyItemRangeChanged(position, items.size());
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onAdClicked(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build()
        );
    }

    /**
     * add at index shifts the item at index and all after it one place right; index may equal the
     * list size but no more, or add throws.
     */
    public final void addFacebookPlaceholder(int index) {
        NativeAd ad = new NativeAd(activity, this.getString(R.string.fbAdsNative));
        HomeItem item = new HomeItem();
        item.setFbAd(ad);
        items.add(index, item);
    }

    /**
     * Holds the slot with a Google native ad object whose getters all return null, until the
     * listener in loadGoogleAd swaps in the real ad.
     */
    public final void addEmptyPlaceholder(int index) {
        HomeItem item = new HomeItem();
        item.setUnifiedAd(
                new UnifiedNativeAd() {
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
                }
        );
        items.add(index, item);
    }

    /**
     * Posts one encrypted form request for page_no with the current sort and category, and
     * VideoListCallback handles the reply asynchronously. loadMore false means a fresh list and
     * shows the loading dialog, while true appends the page without a dialog. Without a network
     * nothing is sent and only a toast appears.
     */
    public void fetchVideos(int page_no, boolean loadMore) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppLogger.log("GetVideoCategory", "In.");
            if (!loadMore)
                loadingDialog = PathHelper.showLoadingDialog(this);

            okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            // BODY level makes the interceptor log headers and full request and response bodies.
            loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(loggingInterceptor);
            OkHttpClient client = builder.build();
            // The token may be absent; only whether it exists is logged.
            String token = (String) PrefsManager.getInstance().get("pref_token");
            AppLogger.log("FirebaseInstanceId", "" + (token != null));

            FormBody.Builder paramsBuilder = new FormBody.Builder();
            paramsBuilder.add("Srt", DisplayUtil.encryptScript(sortOrder));
            paramsBuilder.add("Pge", DisplayUtil.encryptScript(String.valueOf(page_no)));
            paramsBuilder.add("Tkn", DisplayUtil.encryptScript(token));
            // The two tests together reduce to a non-empty categoryId.
            if (!categoryId.equals("") || !categoryId.isEmpty())
                paramsBuilder.add("Cat", DisplayUtil.encryptScript(categoryId));

            AppLogger.log("PAram", "Sort :" + sortOrder + "\tPageNo:" + page_no + "\tcat_id :" + categoryId);
            FormBody body = paramsBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(mv.magic.videomaker.utils.Constants.server("http://203.0.113.10/videoapp/APIV2/MainList.php?"));
            requestBuilder.post(body);
            client.newCall(requestBuilder.build()).enqueue(new VideoListCallback(this, loadMore));
        } else
            Toast.makeText(this, getString(R.string.msg_error_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts over from page 1 by clearing items and the ad start index, sending the request, and
     * only then building a new adapter over the same items list. The reply reaches VideoListParser
     * through runOnUiThread after this method has returned, so that parser finds the new adapter
     * and attaches it.
     */
    public final void reloadVideos() {
        items.clear();
        page = 1;
        lastAdIndex = 0;
        fetchVideos(page, false);
        adapter = new HomeVideoAdapter(this, videoList, items, nestedScroll);
    }

    public final void initViews() {
        sortButton = findViewById(R.id.imgSort);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView cat_name = findViewById(R.id.tv_cat_name);
        ImageView iv_back = findViewById(R.id.iv_back);

        setSupportActionBar(toolbar);
        DisplayUtil.applyToolbarFont(toolbar, this);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_settings));
        cat_name.setText(categoryName);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Item order here fixes the positions that setupVideoList maps: 0 popular, 1 newest, 2
        // oldest, 3 random.
        CustomPowerMenu.Builder menuBuilder = new CustomPowerMenu.Builder<>(this, new SortMenuAdapter());

        menuBuilder.addItem(new PowerMenuItem(getResources().getDrawable(R.drawable.ic_popular), "Popular"));
        menuBuilder.addItem(new PowerMenuItem(getResources().getDrawable(R.drawable.ic_newest), "Newest"));
        menuBuilder.addItem(new PowerMenuItem(getResources().getDrawable(R.drawable.ic_old), "Oldest"));
        menuBuilder.addItem(new PowerMenuItem(getResources().getDrawable(R.drawable.ic_random), "Random"));
        menuBuilder.setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
            @Override
            public void onItemClick(int position, PowerMenuItem item) {
                // The list reloads only once the interstitial callback reports the ad closed, so
                // the new sort waits on that callback.
                sortMenu.dismiss();
                InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
                interstitialAdManager.showInterstitial(CategoryListActivity.this, new InterstitialAdManager.AdClosedCallback() {
                    @Override
                    public final void onAdClosed() {
                        setupVideoList(position);
                    }
                });
            }
        });

        menuBuilder.setAnimation(MenuAnimation.ELASTIC_TOP_RIGHT);
        menuBuilder.setMenuRadius(10f);
        menuBuilder.setMenuShadow(10f);
        sortMenu = menuBuilder.build();

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMenu.showAsDropDown(sortButton);
            }
        });
    }

    /**
     * Maps a menu position to sortOrder; any other value, such as -1 from onCreate, keeps the
     * current one. It then looks up the list views again, gives the list a fresh two-column grid
     * layout and reloads from page 1.
     */
    public final void setupVideoList(int position) {

        if (position == 0)
            sortOrder = "popular";
        else if (position == 1)
            sortOrder = "newest";
        else if (position == 2)
            sortOrder = "oldest";
        else if (position == 3)
            sortOrder = "random";

        nestedScroll = findViewById(R.id.nestedScroll);
        videoList = findViewById(R.id.rvCatVideoList);
        noDataView = findViewById(R.id.tvNoData);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoList.setLayoutManager(layoutManager);
        videoList.setItemAnimator(new DefaultItemAnimator());
        // Scrolling is left to the surrounding NestedScrollView, which the adapter also receives.
        videoList.setNestedScrollingEnabled(false);
        reloadVideos();
    }

}
