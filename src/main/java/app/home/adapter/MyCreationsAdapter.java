/*
 * Lists saved video files by path, showing a Glide thumbnail per row with tap-to-preview and a
 * delete button. A tap wraps the path in a new HomeItem and shows an interstitial, and
 * MyCreationPreview starts only from the ad-closed callback, so navigation waits for the ad.
 * Delete removes the file from disk, then drops the path from the shared list and rebinds every
 * row. onCreateViewHolder hands off to createViewHolder, which inflates the same layout for every
 * view type.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import app.video.core.model.HomeItem;
import app.ads.AppLogger;
import app.ads.InterstitialAdManager;

import mv.magic.videomaker.R;
import mv.magic.videomaker.activities.MyCreationPreview;

/**
 * Adapter listing the created videos, with preview and delete actions
 */
public class MyCreationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list reference is kept, and delete removes entries from it directly.
     */
    public List<String> paths;
    public Activity activity;

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLayout;
        public ImageView thumb, deleteButton;

        public VideoViewHolder(View view) {
            super(view);

            mainLayout =  view.findViewById(R.id.ll_main_view);
            thumb =  view.findViewById(R.id.iv_thumb);
            deleteButton =  view.findViewById(R.id.item_delete);

        }
    }

    public MyCreationsAdapter(Activity activity, List<String> paths) {

        this.paths = paths;
        this.activity = activity;
    }
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View videoView = inflater.inflate(R.layout.item_thumb_video_my, parent, false);
        return new MyCreationsAdapter.VideoViewHolder(videoView);
    }
    @Override
    public int getItemCount () {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final String path = paths.get(position);
        VideoViewHolder vHolder = (VideoViewHolder) holder;

        AppLogger.log("videoLink", "" + path);

        // Uri.fromFile builds a file URI from the stored path for Glide to load.
        Uri uri = Uri.fromFile(new File(path));
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(uri);
        requestBuilder.thumbnail(0.6f);
        requestBuilder.into(vHolder.thumb);

        vHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh HomeItem carrying only the path is built on each tap, so the preview
                // gets nothing else about the video.
                final HomeItem item = new HomeItem();
                item.setPath(path);

                InterstitialAdManager ad = new InterstitialAdManager();
                ad.showInterstitial(activity, new InterstitialAdManager.AdClosedCallback() {

                    @Override
                    public void onAdClosed() {

                        // Runs only once the interstitial closes, so the preview opens after the
                        // ad, not on the tap itself.
                        Intent intent = new Intent(activity, MyCreationPreview.class);
                        intent.putExtra("mList", item);
                        activity.startActivity(intent);
                    }
                });
            }
        });

        vHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(path);

                // If the file is already gone or delete fails, the list and the screen stay
                // unchanged and no message is shown.
                if (file.exists()) {
                    if (file.delete()) {
                        Toast.makeText(activity, "Successfully Delete", Toast.LENGTH_SHORT).show();
                        // position was captured at bind time; notifyDataSetChanged rebinds every
                        // row so each listener gets its new index, for example deleting index 2 of
                        // 5 leaves 4 paths and the former index 3 binds as 2.
                        paths.remove(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, LayoutInflater.from(parent.getContext()));
    }
}
