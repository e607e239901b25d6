/*
 * Binds album rows in a RecyclerView, each showing a title and a thumbnail read from a local file
 * path. titles and paths are parallel lists indexed by adapter position, and the row count comes
 * from titles alone, so paths must hold at least as many entries.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mv.magic.videomaker.R;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Absolute file paths, matched to titles by index, so entry 3 here is the image for titles
     * entry 3.
     */
    public List<String> paths;
    public List<String> titles;
    public Context context;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public AlbumViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }


    public AlbumAdapter(List<String> titles, List<String> paths, Context context) {
        this.titles = titles;
        this.paths = paths;
        this.context = context;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {

        titles.get(position);
        holder.title.setText(titles.get(position));

        com.bumptech.glide.Glide.with(context).load("file://" + paths.get(position))
                .override(300, 300)
                .centerCrop()
                .into(holder.image);

    }

    @Override
    public int getItemCount() {
        // The count comes from titles, so a paths list shorter than titles throws on bind at the
        // first missing index.
        return titles.size();
    }

}
