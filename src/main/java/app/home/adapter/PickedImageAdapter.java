/*
 * Shows the numbered slots the user fills with pictures: each row shows the slot index and, once
 * replaced, the chosen image. Tapping a row passes its position and ImageItem back to
 * ImageSelectActivity.openGallery, so the context given must be that activity. The list is read
 * live, so the activity updates items and rebinds to show a new pick.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mv.magic.videomaker.models.ImageItem;
import app.ads.AppLogger;

import mv.magic.videomaker.R;
import mv.magic.videomaker.activities.ImageSelectActivity;

public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.PickedImageViewHolder> {

    public List<ImageItem> items;
    public Context context;

    public class PickedImageViewHolder extends RecyclerView.ViewHolder {

        public TextView indexText;
        public RelativeLayout pickLayout;
        public ImageView thumbnail;

        public PickedImageViewHolder(View view) {
            super(view);

            indexText = view.findViewById(R.id.tv_index);
            pickLayout = view.findViewById(R.id.rl_pick_image);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    public PickedImageAdapter(Context context, List<ImageItem> items, String words) {

        this.context = context;
        this.items = items;
    }

    @Override
    public PickedImageAdapter.PickedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_row_item, parent, false);
        return new PickedImageAdapter.PickedImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PickedImageViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final ImageItem item = items.get(position);

        AppLogger.log("isImageChange", "In.." + item.isImageChanged());

        // The saved URI is used only once the item is marked changed; otherwise the image is
        // cleared so a recycled holder does not keep another slot's picture.
        if (item.isImageChanged()) {
            holder.thumbnail.setImageURI(Uri.parse(item.getImageUri()));
        } else {
            holder.thumbnail.setImageURI(null);
        }

        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        holder.indexText.setText(String.valueOf(item.getIndex()));

        // The click casts context to ImageSelectActivity, so a different context throws
        // ClassCastException on tap, not on bind.
        holder.pickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageSelectActivity) context).openGallery(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
