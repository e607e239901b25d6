/*
 * Binds each AppItem to a cell showing its name and an icon loaded by Glide, and forwards cell
 * taps to the caller's listener as positions into apps.
 */
package lib.app.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import lib.app.core.model.AppItem;

import mv.magic.videomaker.R;

/**
 * Grid of apps, each an icon and a name; a tap reports the position.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public Activity activity;
    /**
     * The caller's list itself is stored, not a copy, so later changes to it show once the adapter
     * is notified.
     */
    public List<AppItem> apps;
    public OnItemClickListener listener;

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;

        public AppViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.ivIcon);
            name = view.findViewById(R.id.tvAppName);
        }
    }

    public MoreAppsAdapter(Activity activity, List<AppItem> apps, OnItemClickListener listener) {
        this.activity = activity;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        AppItem app = apps.get(position);
        holder.name.setText(app.getName());
        // Glide.with(activity) ties the icon load to the activity's lifecycle, so it stops when
        // the activity is destroyed.
        Glide.with(activity).load(app.getIconUrl()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row had when it was bound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
