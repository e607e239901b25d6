/*
 * Shows a list of other apps from a JSON response, plus a banner featuring one of them. The data
 * comes from a copy cached in PrefsManager or is fetched over the network. initViews starts with
 * the cached text, and showAppList parses it; when the text is missing or unsuccessful,
 * showAppList calls fetchMoreApps. The fetch callback calls showAppList again with fetchIfEmpty
 * false, so a bad response cannot loop. updateListState switches between the list block and a
 * message, and a stored counter rotates the banner app across visits.
 */
package mv.magic.videomaker.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lib.app.core.adapter.MoreAppsAdapter;
import lib.app.core.base.BaseActivity;
import lib.app.core.model.AppItem;
import lib.app.core.model.AppListResponse;
import lib.app.core.util.ApiClient;
import lib.app.core.util.GridSpacingItemDecoration;

import app.ads.NetworkUtil;
import app.ads.PrefsManager;

import mv.magic.videomaker.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAppActivity extends BaseActivity {
    /**
     * Set to this in onCreate, after binding and before initViews; the network check, progress
     * dialog, layout manager and Glide all use it.
     */
    public Activity activity;
    public AppListResponse appData;
    public MoreAppsAdapter adapter;
    @BindView(R.id.bannerAppicon)
    public ImageView bannerAppicon;
    /**
     * Position of the app shown in the banner; a banner click opens the app at this index.
     */
    public int currentIndex;
    @BindView(R.id.llMoreApps)
    public LinearLayout llMoreApps;
    @BindView(R.id.rvMoreAppsList)
    public RecyclerView rvMoreAppsList;
    @BindView(R.id.tvAppDesc)
    public TextView tvAppDesc;
    @BindView(R.id.tvAppName)
    public TextView tvAppName;
    @BindView(R.id.tvFree)
    public TextView tvFree;
    @BindView(R.id.tvNoMoreApps)
    public TextView tvNoMoreApps;
    @BindView(R.id.tvRedirect)
    public TextView tvRedirect;
    @BindView(R.id.txtInstall)
    public TextView txtInstall;
    /**
     * Replaced by the parsed list in showAppList; it starts empty, so size checks see 0 before any
     * data arrives.
     */
    public List<AppItem> apps = new ArrayList();

    /**
     * Static accessors through which the anonymous Retrofit callback reaches the activity's field
     * and methods.
     */
    public static Activity getHostActivity(MoreAppActivity moreAppActivity) {
        return moreAppActivity.activity;
    }

    public static void callShowAppList(MoreAppActivity moreAppActivity, boolean fetchIfEmpty, String json) {
        moreAppActivity.showAppList(fetchIfEmpty, json);
    }

    public static void callUpdateListState(MoreAppActivity moreAppActivity, boolean hasApps, String message) {
        moreAppActivity.updateListState(hasApps, message);
    }

    /**
     * Returns the stored counter and saves the next one, wrapping to 0 after the last item. With 3
     * apps, a stored 0 returns 0 and saves 1, and a stored 2 returns 2 and saves 0. If the list
     * has shrunk, say a stored 5 with 3 apps, it returns 0 and saves 0.
     */
    public final int nextAppIndex() {
        int storedIndex = PrefsManager.getInstance().getInteger("more_app_counter", 0);
        int nextIndex = storedIndex < this.apps.size() - 1 ? storedIndex + 1 : 0;
        PrefsManager.getInstance().put("more_app_counter", nextIndex);
        return storedIndex < this.apps.size() ? storedIndex : 0;
    }

    public final void fetchMoreApps() {
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            BaseActivity.showProgressDialog(this.activity);
            // Asynchronous; onResponse handles a received response and onFailure handles a failed
            // call. The progress dialog is dismissed in both.
            ApiClient.getService().getMoreApps("get", "", "", "").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    BaseActivity.dismissProgressDialog(MoreAppActivity.getHostActivity(MoreAppActivity.this));
                    if (response != null && !response.equals("")) {
                        try {
                            String body = response.body().string();
                            if (body != null) {
                                // A non-null body is cached once it has been parsed, so the next visit
                                // can show the list without the network.
                                MoreAppActivity.callShowAppList(MoreAppActivity.this, false, body);
                                PrefsManager.getInstance().put("more_app_data", body);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    MoreAppActivity moreAppActivity = MoreAppActivity.this;
                    // Reached both when no usable body arrived and when reading or parsing the body threw.
                    MoreAppActivity.callUpdateListState(moreAppActivity, false, moreAppActivity.getString(R.string.no_more_apps_found));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    BaseActivity.dismissProgressDialog(MoreAppActivity.getHostActivity(MoreAppActivity.this));
                    throwable.printStackTrace();
                    MoreAppActivity moreAppActivity = MoreAppActivity.this;
                    MoreAppActivity.callUpdateListState(moreAppActivity, false, moreAppActivity.getString(R.string.went_wrong));
                }
            });
            return;
        }
        // With no network, the empty message makes updateListState show the no_internet string.
        updateListState(false, "");
    }

    public final void initViews() {
        this.tvNoMoreApps.setVisibility(View.GONE);
        this.tvRedirect.setText(Html.fromHtml(getString(R.string.redirect_msg)));
        // A three-column grid; the spacing decoration gets the same column count of 3, so the two
        // values must change together.
        this.rvMoreAppsList.setLayoutManager(new GridLayoutManager(this.activity, 3));
        this.rvMoreAppsList.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen._12sdp), true));
        // fetchIfEmpty is true here, so a missing or empty cache leads straight to a network
        // fetch.
        showAppList(true, (String) PrefsManager.getInstance().get("more_app_data"));
    }

    public final void showCurrentApp() {
        // Must run after apps is set, because nextAppIndex bounds the index by apps.size(); the
        // item is then taken from appData.getApps(), which holds the same list at this point.
        this.currentIndex = nextAppIndex();
        final AppItem app = this.appData.getApps().get(this.currentIndex);
        this.tvAppName.setText(app.getName());
        this.tvAppDesc.setText(app.getDescription());
        // The icon is loaded with disk caching off, and the CustomTarget puts the drawable into
        // the banner when it is ready; onLoadCleared leaves the current image in place.
        Glide.with(this.activity).load(app.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                MoreAppActivity.this.bannerAppicon.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Toggles between the list block and the message view; in the no-apps case a null or empty
     * message falls back to the no_internet string.
     */
    public final void updateListState(boolean hasApps, String message) {
        if (hasApps) {
            this.tvNoMoreApps.setVisibility(View.GONE);
            this.llMoreApps.setVisibility(View.VISIBLE);
            return;
        }
        this.tvNoMoreApps.setVisibility(View.VISIBLE);
        this.llMoreApps.setVisibility(View.GONE);
        if (message == null || message.equals("")) {
            this.tvNoMoreApps.setText(getString(R.string.no_internet));
        } else {
            this.tvNoMoreApps.setText(message);
        }
    }

    public final void showAppList(boolean fetchIfEmpty, String json) {
        // Only a call with fetchIfEmpty true may start a fetch, which keeps showAppList and
        // fetchMoreApps from calling each other endlessly.
        if (json == null || json.equals("")) {
            if (fetchIfEmpty) {
                fetchMoreApps();
            } else {
                updateListState(false, getString(R.string.no_more_apps_found));
            }
            return;
        }
        // Throws if the downloaded text is not valid JSON; fetchMoreApps catches it before caching.
        this.appData = new Gson().fromJson(json, AppListResponse.class);
        AppListResponse response = this.appData;
        if (response == null) {
            updateListState(false, getString(R.string.no_more_apps_found));
        } else if (response.isSuccess()) {
            this.apps = this.appData.getApps();
            List<AppItem> list = this.apps;
            if (list == null || list.size() <= 0) {
                updateListState(false, getString(R.string.no_more_apps_found));
                return;
            }
            showCurrentApp();
            // Each list tap opens the app at that position with the "more" tag.
            this.adapter = new MoreAppsAdapter(this.activity, this.apps,
                    position -> openAppLink(this.activity, "more", this.apps.get(position).getPackageName(), this.apps.get(position).getAppLink()));
            this.rvMoreAppsList.setAdapter(this.adapter);
            updateListState(true, "");
        } else if (fetchIfEmpty) {
            // A cached response that reports no success triggers a fresh fetch; a fetched body that
            // also reports no success shows the no-apps message.
            fetchMoreApps();
        } else {
            updateListState(false, getString(R.string.no_more_apps_found));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_more_app);
        // ButterKnife.bind must come after setContentView so the @BindView fields resolve, and
        // before initViews, which uses them.
        ButterKnife.bind(this);
        this.activity = this;
        initViews();
    }

    /**
     * The annotation lists no ids; the binding class routes clicks on imgBack and sliderLayout to
     * this method.
     */
    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.imgBack) {
            // A sliderLayout click opens the app featured in the banner; any other id does
            // nothing.
            if (id == R.id.sliderLayout) {
                openAppLink(this.activity, "more", this.apps.get(this.currentIndex).getPackageName(), this.apps.get(this.currentIndex).getAppLink());
            }
        } else {
            onBackPressed();
        }
    }
}
