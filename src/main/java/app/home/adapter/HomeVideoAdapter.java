/*
 * Fills a staggered-grid RecyclerView from a list of HomeItem entries, in four row kinds: video
 * tiles, a loading row for each null entry, AdMob unified native ads and Facebook native ads.
 * getItemViewType picks the kind, onCreateViewHolder inflates its layout and onBindViewHolder
 * fills it, colouring each row from a drawable set that repeats by position. Paging is driven by
 * the enclosing NestedScrollView, not the RecyclerView itself: on reaching the bottom it calls the
 * LoadMoreListener and sets isLoading, and the caller must call setLoaded so a later bottom hit
 * can ask again. The adapter keeps the caller's list object rather than a copy, so the caller's
 * edits and notify calls decide what is shown. Ad rows start on a placeholder, and the bind
 * methods switch them to the ad layout only when the ad has content.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.video.maker.listener.LoadMoreListener;
import app.video.core.model.HomeItem;
import app.ads.AppLogger;
import app.ads.DisplayUtil;
import app.ads.InterstitialAdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mv.magic.videomaker.R;

/**
 * Adapter over a shared HomeItem list that mixes content, loading and ad rows and asks its
 * listener for more items when scrolled to the end.
 */
public class HomeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These four codes are what getItemViewType returns and what onCreateViewHolder switches on,
     * so a new row kind needs an entry in both.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private static final int VIEW_TYPE_UNIFIED_AD = 2;
    private static final int VIEW_TYPE_FB_AD = 3;
    /**
     * True from the moment a load-more request fires until setLoaded is called, so repeated bottom
     * scroll events make only one request.
     */
    boolean isLoading;
    /**
     * The starting 5 is replaced by the layout manager's child count on every bottom hit before it
     * is used.
     */
    private int visibleThreshold = 5;
    /**
     * lastVisibleItem holds the first visible position of the first span; it keeps its last value
     * if the layout manager reports none.
     */
    private int lastVisibleItem, totalItemCount;
    private LoadMoreListener onLoadMoreListener;
    private Activity activity;
    private ArrayList<HomeItem> items = new ArrayList<>();
    /**
     * Row colours used in turn by position modulo the array length, so positions 0 and 6 share the
     * first drawable.
     */
    private int[] backgroundResources = {
            R.drawable.bg_main_item_bottom_1,
            R.drawable.bg_main_item_bottom_2,
            R.drawable.bg_main_item_bottom_3,
            R.drawable.bg_main_item_bottom_4,
            R.drawable.bg_main_item_bottom_5,
            R.drawable.bg_main_item_bottom_6
    };

    /**
     * The RecyclerView must already have a StaggeredGridLayoutManager, or the cast below fails;
     * the list passed in is kept as is and is not copied.
     */
    public HomeVideoAdapter(Activity activity, RecyclerView recyclerView, ArrayList<HomeItem> items, NestedScrollView scrollView) {
        this.activity = activity;
        this.items = items;
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        // Listening on the NestedScrollView rather than the RecyclerView, since the grid scrolls
        // inside it.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // The last child of the scroll view holds the content, so its bottom edge minus the
            // viewport's bottom gives how far is left to scroll.
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

            //if diff is zero, then the bottom has been reached
            if (diff == 0) {
                // Example: 20 items, 8 attached children and first visible position 12 give 20 <=
                // 12 + 8, so a load is requested; with first visible 11 it is not.
                visibleThreshold = staggeredGridLayoutManager.getChildCount();
                totalItemCount = staggeredGridLayoutManager.getItemCount();
                int[] firstVisibleItems = null;
                // Passing null lets the layout manager allocate an array with one first-visible
                // position for each span.
                firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    lastVisibleItem = firstVisibleItems[0];
                }

                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set after the listener runs, so a listener that calls setLoaded from inside
                    // onLoadMore is overridden and isLoading stays true.
                    isLoading = true;
                }
            }

        });
    }

    public void setLoadMoreListener(LoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        // Null loading entries and ad entries count as rows, so this is the total of all row
        // kinds.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a loading placeholder; ad checks run before the video check, and an item
        // carrying both ad kinds is shown as a unified ad.
        HomeItem item = items.get(position);

        if (item == null) {
            return VIEW_TYPE_LOADING;
        }

        if (item.getUnifiedAd() instanceof UnifiedNativeAd) {
            return VIEW_TYPE_UNIFIED_AD;
        }

        if (item.getFbAd() instanceof NativeAd) {
            return VIEW_TYPE_FB_AD;
        }

        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // For loading rows this is null and goes unused, since only the other three branches read
        // the item.
        HomeItem item = items.get(position);

        //Home Video Item
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // Uses the whole screen width from the system metrics, not the RecyclerView's width,
            // to size two columns.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int screen_width = displayMetrics.widthPixels;
            // Half the screen width minus 21dp of margins; for example 1080px wide at density 3
            // gives 540 - 63 = 477px.
            int item_width = (int) (screen_width / 2 - DisplayUtil.dpToPx(activity, 21));
            // Height keeps the video's aspect ratio: with width 477 and H/W of 16/9 it is 477 * 16
            // / 9 = 848 in integer arithmetic; both strings must be integers and the width
            // nonzero, or parsing or the division throws.
            int item_height = (item_width * Integer.parseInt(item.getVideoH()) / Integer.parseInt(item.getVideoW()));

            videoViewHolder.coverCardView.setLayoutParams(new RelativeLayout.LayoutParams(item_width, item_height));

            videoViewHolder.titleView.setText(item.getEffectName());

            // Example: position 7 gives 7 % 6 = 1 and the second background; the title reuses the
            // same drawable so the tile and its label match.
            videoViewHolder.rootLayout.setBackgroundResource(backgroundResources[position % backgroundResources.length]);

            videoViewHolder.titleView.setBackgroundResource(backgroundResources[position % backgroundResources.length]);

            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(item.getEffectThumb());
            // Glide first shows a copy at 60% of the target size, then the full image sized by
            // override to the card's pixel dimensions.
            requestBuilder.thumbnail(0.6f);
            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().override(item_width, item_height)).into(videoViewHolder.imageView);

            videoViewHolder.mainCardView.setOnClickListener(view -> {
                // Runs at click time, not bind time, so it marks the item that was tapped even
                // after the row is recycled.
                item.setSelected(false);
                // A new manager is made per click; the FullScreenOpener built from this adapter
                // and item is handed to showInterstitial.
                InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
                interstitialAdManager.showInterstitial(activity, new FullScreenOpener(HomeVideoAdapter.this, item));
            });
        }

        //Loading View
        else if (holder instanceof ProgressViewHolder) {
            AppLogger.log("LoadingAdapter", "LoadingAdapter-----------------------------------------------------------***");
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The spinner is shown while a load is in flight and hidden otherwise, so this state
            // is fixed when the row is bound.
            progressViewHolder.progressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        //Unified Ad View
        else if (holder instanceof UnifiedAdViewHolder) {
            UnifiedAdViewHolder unifiedAdViewHolder = (UnifiedAdViewHolder) holder;

            // setClipToOutline exists only from Lollipop on, so older devices skip the rounded
            // clipping of the ad body.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                unifiedAdViewHolder.adLayout.setClipToOutline(true);
            }

            unifiedAdViewHolder.rootLayout.setBackgroundResource(backgroundResources[position % backgroundResources.length]);
            unifiedAdViewHolder.headlineView.setBackgroundResource(backgroundResources[position % backgroundResources.length]);
            // All three views get the same position-based drawable as video rows, so ads blend
            // into the colour sequence.
            unifiedAdViewHolder.callToActionButton.setBackgroundResource(backgroundResources[position % backgroundResources.length]);

            Drawable mCallToActionBg = unifiedAdViewHolder.callToActionButton.getBackground();
            // mutate gives this button its own drawable state, so the radius change below does not
            // spread to other views loaded from the same resource.
            mCallToActionBg.mutate();
            // The cast needs the background drawables to be GradientDrawable shapes; any other
            // drawable type throws here.
            GradientDrawable shape = (GradientDrawable) mCallToActionBg;

            if (shape != null) {
                // The radius is given in pixels, so its on-screen size depends on screen density.
                shape.setCornerRadius(10);
                unifiedAdViewHolder.callToActionButton.setBackground(shape);
            }

            // Reads the ad straight from the list, so it is the same ad object getItemViewType
            // checked for this position.
            bindUnifiedAd(items.get(position).getUnifiedAd(), unifiedAdViewHolder.unifiedAdView);
        }

        //Fb Ad View
        else if (holder instanceof FbAdViewHolder) {
            FbAdViewHolder fbAdViewHolder = (FbAdViewHolder) holder;

            fbAdViewHolder.rootLayout.setBackgroundResource(backgroundResources[position % backgroundResources.length]);
            fbAdViewHolder.socialContextView.setBackgroundResource(backgroundResources[position % backgroundResources.length]);
            fbAdViewHolder.callToActionButton.setBackgroundResource(backgroundResources[position % backgroundResources.length]);

            // Same per-button mutate and cast as the unified ad branch, applied to the Facebook
            // call-to-action button.
            Drawable mCallToActionBg = fbAdViewHolder.callToActionButton.getBackground();
            mCallToActionBg.mutate();
            GradientDrawable shape = (GradientDrawable) mCallToActionBg;

            if (shape != null) {
                shape.setCornerRadius(10);
                fbAdViewHolder.callToActionButton.setBackground(shape);
            }

            // bindFbAd is static and takes only the ad and its root view, so it does not depend on
            // this adapter.
            bindFbAd(items.get(position).getFbAd(), fbAdViewHolder.adView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates without attaching to the parent, as RecyclerView attaches the view
        // itself.
        switch (viewType) {
            case VIEW_TYPE_ITEM: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_video_home, parent, false);
                return new VideoViewHolder(view);
            }
            case VIEW_TYPE_LOADING: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_progress, parent, false);
                return new ProgressViewHolder(view);
            }

            case VIEW_TYPE_UNIFIED_AD: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified_for_video_item, parent, false);
                return new UnifiedAdViewHolder(view);
            }

            case VIEW_TYPE_FB_AD: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_fb_for_video_item, parent, false);
                return new FbAdViewHolder(view);
            }

        }
        // Reached for any view type other than the four codes above.
        return null;
    }

    /**
     * Clears isLoading so the next bottom hit can fire the listener; the caller should call it
     * after adding the new rows.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void release() {
    }

    /**
     * Static accessor that returns the Activity held by the given adapter.
     */
    public static Activity getActivity(HomeVideoAdapter adapter) { return adapter.activity; }

    /**
     * Looks up the video tile's views once per inflated row so each bind only sets values.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        //Home Video Item
        private ImageView imageView;
        private CardView mainCardView;
        private CardView coverCardView;
        private TextView titleView;
        private RelativeLayout rootLayout;

        public VideoViewHolder(@NonNull View view) {
            super(view);

            this.imageView = (ImageView) view.findViewById(R.id.ivImageView);
            this.mainCardView = (CardView) view.findViewById(R.id.mainCardView);
            this.coverCardView = (CardView) view.findViewById(R.id.coverCardView);
            this.titleView = (TextView) view.findViewById(R.id.txtEffectName);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        }
    }


    /**
     * Holds the frame whose visibility onBindViewHolder sets from isLoading.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout progressLayout;

        public ProgressViewHolder(@NonNull View view) {
            super(view);

            this.progressLayout = (FrameLayout) view.findViewById(R.id.fl_item_progress);
        }
    }

    //UnifiedAdView
    public class UnifiedAdViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private TextView headlineView;
        private Button callToActionButton;
        private UnifiedNativeAdView unifiedAdView;
        private com.google.android.gms.ads.formats.MediaView mediaView;
        private ViewGroup adSpace;
        private ViewGroup adLayout;

        public UnifiedAdViewHolder(@NonNull View view) {
            super(view);

            unifiedAdView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);
            adSpace = (ViewGroup) unifiedAdView.findViewById(R.id.adSpace);
            adLayout = unifiedAdView.findViewById(R.id.adLayout);
            // Placeholder shown and ad body hidden until bindUnifiedAd finds a headline and swaps
            // them.
            adSpace.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);

            rootLayout = (LinearLayout) unifiedAdView.findViewById(R.id.rootLayout);
            headlineView = (TextView) unifiedAdView.findViewById(R.id.ad_headline);
            callToActionButton = (Button) unifiedAdView.findViewById(R.id.ad_call_to_action);
            mediaView = (com.google.android.gms.ads.formats.MediaView) unifiedAdView.findViewById(R.id.ad_media);
            // Registering the media and asset views tells the AdMob view which children show which
            // assets; bindUnifiedAd registers them again on every bind.
            unifiedAdView.setMediaView(mediaView);
            unifiedAdView.setHeadlineView(unifiedAdView.findViewById(R.id.ad_headline));
            unifiedAdView.setCallToActionView(unifiedAdView.findViewById(R.id.ad_call_to_action));
            unifiedAdView.setStarRatingView(unifiedAdView.findViewById(R.id.ad_stars));
            unifiedAdView.setAdvertiserView(unifiedAdView.findViewById(R.id.ad_advertiser));
        }
    }

    //FB Ad View
    public class FbAdViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout adView;
        private FrameLayout rootLayout;
        private TextView socialContextView;
        private Button callToActionButton;
        private ViewGroup adSpace;
        private ViewGroup adLayout;

        public FbAdViewHolder(@NonNull View view) {
            super(view);

            adView = (LinearLayout) view.findViewById(R.id.ad_view);
            adSpace = (ViewGroup) adView.findViewById(R.id.adSpace);
            adLayout = adView.findViewById(R.id.adLayout);
            adSpace.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);

            rootLayout = (FrameLayout) adView.findViewById(R.id.rootLayout);
            callToActionButton = (Button) adView.findViewById(R.id.native_ad_call_to_action);
            socialContextView = (TextView) adView.findViewById(R.id.native_ad_social_context);
        }
    }

    /**
     * Takes a recycled or new ad row and either fills it from the ad or leaves the placeholder
     * showing, based on whether an advertiser name exists.
     */
    public static void bindFbAd(NativeAd nativeAd, LinearLayout adView) {
        // Releases views the ad was registered with before, so a rebound ad is not still tied to
        // another row's views.
        nativeAd.unregisterView();

        ViewGroup adSpace = (ViewGroup) adView.findViewById(R.id.adSpace);
        ViewGroup adLayout = adView.findViewById(R.id.adLayout);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // A null advertiser name is treated as no content: the placeholder stays and no views are
        // registered for interaction.
        if (nativeAd.getAdvertiserName() != null) {
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the row height does not
            // change with the ad.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and call-to-action are clickable; the whole adView is registered as
            // the ad's container and nativeAdMedia as its media view.
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);

            adSpace.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adSpace.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the asset views, fills them from the ad when it has a headline, attaches the ad,
     * and logs whether it carries video.
     */
    public final void bindUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){
        com.google.android.gms.ads.formats.MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
        // The media view is set again on every bind, on top of the same registration in the view
        // holder.
        adView.setMediaView(nativeAdMedia);

        ViewGroup adSpace = (ViewGroup) adView.findViewById(R.id.adSpace);
        ViewGroup adLayout = adView.findViewById(R.id.adLayout);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // A null headline is treated as no content: the placeholder stays and setNativeAd is
            // not called.
            if (nativeAd.getHeadline() != null) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                if (nativeAd.getCallToAction() == null) {
                    // INVISIBLE keeps each missing asset's space so rows keep the same layout.
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }

                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Called after the asset views are filled so the AdMob view takes the ad with its
                // views already set.
                adView.setNativeAd(nativeAd);

                // Every ad with a headline is asked for its video controller, and the code then
                // checks that controller for video content.
                VideoController vc = nativeAd.getVideoController();

                // If this NativeAd includes a video asset, create a VideoLifecycleCallbacks object to
                // receive callbacks on video events.
                if (vc.hasVideoContent()) {

                    //video playback
                    AppLogger.log("NativeAds", String.format(Locale.getDefault(),"Video status: Ad contains a %.2f:1 video asset.", vc.getAspectRatio()));
                    // The callback only logs when playback ends and passes to the base
                    // implementation; it adds no other handling.
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            AppLogger.log("NativeAds", "Video status: Video playback has ended.");
                            super.onVideoEnd();
                        }
                    });
                } else {
                    AppLogger.log("NativeAds", "Video status: Ad does not contain a video asset.");
                }

                // Same swap as the Facebook path: ad body shown and placeholder hidden once
                // content is bound.
                adSpace.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
            } else {
                // Restores the placeholder, which also resets a recycled row that showed a
                // different ad before.
                adSpace.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);
            }
    }

}
