/*
 * Category tabs for the home screen: each row shows a category name and an image loaded with Glide
 * from the item's image source. Tapping a row calls HomeActivity.openCategory with its position,
 * so the context passed in must be a HomeActivity. The tab list is held by reference, so changes
 * the caller makes appear after a rebind.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.video.core.model.CategoryItem;

import mv.magic.videomaker.R;
import mv.magic.videomaker.activities.HomeActivity;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    public Context context;
    public ArrayList<CategoryItem> tabs;

    public class TabViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView icon;
        public TextView title;

        public TabViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.llMain);
            icon = view.findViewById(R.id.tab_image);
            title = view.findViewById(R.id.tab_name);
        }
    }

    public TabAdapter(Context context, ArrayList<CategoryItem> tabs) {
        this.context = context;
        this.tabs = tabs;

    }

    /**
     * Every view type inflates custom_tab, so all rows share one layout.
     */
    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tab, parent, false);
        return new TabAdapter.TabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CategoryItem item = tabs.get(position);

        holder.title.setText(item.getCategoryName());
        // DiskCacheStrategy.ALL stores both the fetched data and the resized result, so tab icons
        // reload from disk after the first fetch; dontAnimate shows them without a fade.
        com.bumptech.glide.Glide.with(context).load(item.getImage())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.icon);

        // position is the bound index, and the click casts context to HomeActivity, which throws
        // ClassCastException at tap time for any other context.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) context).openCategory(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
