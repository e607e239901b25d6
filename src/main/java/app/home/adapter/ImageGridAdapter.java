/*
 * Grid of local images in which each cell shows a thumbnail plus an overlay frame when its entry
 * in the parallel selected list is true. paths sets the cell count, so selected must be at least
 * as long, and the caller flips flags and rebinds to change what is marked.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mv.magic.videomaker.R;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageGridViewHolder> {

    public List<String> paths;
    /**
     * Selection flags matched to paths by index.
     */
    public List<Boolean> selected;
    public Context context;

    public class ImageGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public FrameLayout frame;

        public ImageGridViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            frame = view.findViewById(R.id.image2);

        }
    }


    public ImageGridAdapter(List<String> paths, List<Boolean> selected, Context context) {
        this.paths = paths;
        this.context = context;
        this.selected = selected;
    }

    @Override
    public ImageGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageGridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageGridViewHolder holder, final int position) {

        // dontAnimate skips Glide's fade so a rebind after toggling a selection does not flash the
        // image, and skipMemoryCache(true) makes each bind load again instead of reusing a decoded
        // bitmap from memory.
        com.bumptech.glide.Glide.with(context).load("file://" + paths.get(position))
                .override(300, 300)
                .centerCrop()
                .dontAnimate()
                .skipMemoryCache(true)
                .into(holder.image);

        // Only an entry equal to true shows the overlay; false uses GONE, which also removes the
        // frame from layout instead of just hiding it.
        boolean isSelected = selected.get(position).equals(true);
        holder.frame.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
