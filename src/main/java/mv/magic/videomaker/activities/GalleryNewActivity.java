/*
 * Two-level image picker. A folder grid lists SplashScreenActivity.imageFolders; tapping a folder
 * fills a second grid with that folder's images; tapping a non-GIF image returns it to the caller.
 * Both levels live in one layout, and the visibility of folderGrid versus imageGrid is the only
 * state that says which level is showing. The back button, onBackPressed and the folder click all
 * flip that same pair of views. The adapters read the shared static folder list on every call, so
 * that list must be filled before this screen opens, and the chosen path goes back through
 * setResult.
 */
package mv.magic.videomaker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import lib.app.core.base.BaseActivity;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;

public class GalleryNewActivity extends BaseActivity {

    /**
     * Set to the most recently created instance in onCreate and passed to
     * MyApplication.initActivity.
     */
    public static Activity activityInstance;
    /**
     * Holds at most one path after an image click, because the click clears it before adding;
     * initViews also replaces it with a new empty list on each creation.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();
    public ImageView backButton;
    public TextView titleText;
    public FolderAdapter folderAdapter;
    public SubImageAdapter imageAdapter;
    /**
     * Written with the tapped folder's position on each folder click.
     */
    public int selectedFolderIndex;
    public GridView folderGrid;
    public GridView imageGrid;
    public LinearLayout gridLayout;
    public TextView noDataText;

    /**
     * Static accessors that the anonymous listeners use to reach the views; each just returns the
     * field.
     */
    public static GridView getFolderGrid(GalleryNewActivity galleryNewActivity) {
        return galleryNewActivity.folderGrid;
    }

    public static TextView getTitleText(GalleryNewActivity galleryNewActivity) {
        return galleryNewActivity.titleText;
    }

    public static GridView getImageGrid(GalleryNewActivity galleryNewActivity) {
        return galleryNewActivity.imageGrid;
    }

    /**
     * Must run after setContentView, since every findViewById resolves against
     * activity_gallery_new; onCreate then reads folderGrid's visibility, so these lookups have to
     * come first.
     */
    public final void initViews() {
        selectedImages = new ArrayList<>();
        this.backButton = findViewById(R.id.imgBack);
        this.titleText = findViewById(R.id.tvTitle);
        this.folderGrid = findViewById(R.id.grid_imgfolder);
        this.imageGrid = findViewById(R.id.grid_subimage);
        this.gridLayout = findViewById(R.id.linGrid);
        this.noDataText = findViewById(R.id.image_nodata);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the folder level the back button leaves the screen, on the
                // image level it only returns to the folder grid.
                if (GalleryNewActivity.getFolderGrid(GalleryNewActivity.this).getVisibility() == View.VISIBLE) {
                    GalleryNewActivity.this.onBackPressed();
                    return;
                }
                // Shows the folder level again and restores the fixed title, the same steps as
                // onBackPressed.
                try {
                    GalleryNewActivity.getTitleText(GalleryNewActivity.this).setText("Gallery");
                    GalleryNewActivity.getImageGrid(GalleryNewActivity.this).setVisibility(View.GONE);
                    GalleryNewActivity.getFolderGrid(GalleryNewActivity.this).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same two-level rule as the back button: from the folder grid the screen closes with no
        // result set, and from the image grid it flips back to folders.
        if (this.folderGrid.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        try {
            this.titleText.setText("Gallery");
            this.imageGrid.setVisibility(View.GONE);
            this.folderGrid.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery_new);
        activityInstance = this;
        initViews();
        // Only the folder level is set up here; the image grid gets its adapter later, when a
        // folder is tapped. The check relies on folderGrid starting visible in the layout.
        if (this.folderGrid.getVisibility() == View.VISIBLE) {
            this.titleText.setText("Gallery");
            this.folderAdapter = new FolderAdapter();
            this.folderGrid.setHorizontalSpacing(5);
            this.folderGrid.setVerticalSpacing(5);
            this.titleText.setText("Gallery");
            this.folderGrid.setAdapter(this.folderAdapter);
            // An empty folder list swaps the whole grid area for the no-data text; for example,
            // zero folders hides gridLayout and shows image_nodata.
            if (SplashScreenActivity.imageFolders.size() > 0) {
                this.gridLayout.setVisibility(View.VISIBLE);
                this.noDataText.setVisibility(View.GONE);
            } else {
                this.gridLayout.setVisibility(View.GONE);
                this.noDataText.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every creation, after the views and adapter are in place.
        MyApplication.initActivity(activityInstance);
    }

    /**
     * Adapter over SplashScreenActivity.imageFolders; each row shows the folder's first image as a
     * thumbnail and the last segment of the folder path as its name.
     */
    public class FolderAdapter extends BaseAdapter {
        /**
         * Refers to the holder of the row being bound; it is reassigned on every getView, so it is
         * only meaningful during that call.
         */
        public FolderHolder holder;
        public LayoutInflater inflater = LayoutInflater.from(GalleryNewActivity.this.getApplicationContext());

        public FolderAdapter() {
        }

        @Override
        public int getCount() {
            return SplashScreenActivity.imageFolders.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position boxed as an Integer, not the folder object.
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Rows are inflated once and then recycled; the FolderHolder stored as the view tag
            // avoids repeating findViewById when a row is reused.
            if (view == null) {
                view = this.inflater.inflate(R.layout.custom_items_folder, viewGroup, false);
                this.holder = new FolderHolder();
                this.holder.thumbnail = (ImageView) view.findViewById(R.id.img_galleryfolder);
                this.holder.folderName = (TextView) view.findViewById(R.id.txt_foldername);
                view.setTag(this.holder);
            } else {
                this.holder = (FolderHolder) view.getTag();
            }
            // The thumbnail comes from the first image of the folder, loaded by Glide with the
            // application context.
            Glide.with(GalleryNewActivity.this.getApplicationContext()).load(SplashScreenActivity.imageFolders.get(position).getImages().get(0).getPath()).into(this.holder.thumbnail);
            try {
                // File is used only to take the last path segment; for example,
                // "/storage/emulated/0/DCIM/Camera" gives "Camera", which also becomes the title
                // on click.
                final File file = new File(SplashScreenActivity.imageFolders.get(position).getFolderPath());
                this.holder.folderName.setText(file.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The click captures the final position, so a recycled row rebinds
                            // its listener on every getView.
                            GalleryNewActivity.this.selectedFolderIndex = position;
                            // A fresh adapter bound to this folder index replaces the previous
                            // one, so the image grid shows the folder tapped last.
                            GalleryNewActivity.this.imageAdapter = new SubImageAdapter(position);
                            GalleryNewActivity.getImageGrid(GalleryNewActivity.this).setAdapter(GalleryNewActivity.this.imageAdapter);
                            GalleryNewActivity.getFolderGrid(GalleryNewActivity.this).setVisibility(View.GONE);
                            GalleryNewActivity.getImageGrid(GalleryNewActivity.this).setVisibility(View.VISIBLE);
                            GalleryNewActivity.getTitleText(GalleryNewActivity.this).setText(file.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        public class FolderHolder {
            public ImageView thumbnail;
            public TextView folderName;

            public FolderHolder() {
            }
        }
    }

    /**
     * Adapter over the images of one folder, chosen by the index given at construction. Count,
     * items and views all read SplashScreenActivity.imageFolders.get(index) on each call, so the
     * next refresh shows any change to that list.
     */
    public class SubImageAdapter extends BaseAdapter {
        public SubImageHolder holder;
        public int index;
        public LayoutInflater inflater = LayoutInflater.from(GalleryNewActivity.this);

        public SubImageAdapter(int i) {
            this.index = i;
        }

        @Override
        public int getCount() {
            return SplashScreenActivity.imageFolders.get(this.index).getImages().size();
        }

        @Override
        public Object getItem(int i) {
            return SplashScreenActivity.imageFolders.get(this.index).getImages().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Same recycling scheme as the folder adapter, with SubImageHolder as the tag.
                view = this.inflater.inflate(R.layout.custom_items_folder_sub, viewGroup, false);
                this.holder = new SubImageHolder();
                this.holder.imageView = (ImageView) view.findViewById(R.id.image);
                this.holder.badgeLayout = (FrameLayout) view.findViewById(R.id.image2);
                view.setTag(this.holder);
            } else {
                this.holder = (SubImageHolder) view.getTag();
            }
            try {
                Glide.with(GalleryNewActivity.this).load(SplashScreenActivity.imageFolders.get(this.index).getImages().get(position).getPath()).into(this.holder.imageView);
                // The badge overlay shows whenever the image's selection count is non-zero; for
                // example, a count of 2 shows it and a count of 0 hides it.
                if (SplashScreenActivity.imageFolders.get(this.index).getImages().get(position).getSelectionCount() == 0) {
                    this.holder.badgeLayout.setVisibility(View.GONE);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(SplashScreenActivity.imageFolders.get(this.index).getImages().get(position).getSelectionCount());
                    this.holder.badgeLayout.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The path's ending is compared against two spellings only, ".gif" and
                            // ".GIF"; any other path, such as "a.jpg", is returned, and a matching
                            // one only raises a toast.
                            if (!SplashScreenActivity.imageFolders.get(SubImageAdapter.this.index).getImages().get(position).getPath().endsWith(".gif") && !SplashScreenActivity.imageFolders.get(SubImageAdapter.this.index).getImages().get(position).getPath().endsWith(".GIF")) {
                                // Clearing first keeps the result to a single path.
                                GalleryNewActivity.selectedImages.clear();
                                GalleryNewActivity.selectedImages.add(SplashScreenActivity.imageFolders.get(SubImageAdapter.this.index).getImages().get(position).getPath());
                                Intent intent = new Intent();
                                // The list goes out under "result" with RESULT_OK, and finish
                                // closes the picker right away, so one tap ends the screen.
                                intent.putStringArrayListExtra("result", GalleryNewActivity.selectedImages);
                                GalleryNewActivity.this.setResult(Activity.RESULT_OK, intent);
                                GalleryNewActivity.this.finish();
                            } else {
                                Toast.makeText(GalleryNewActivity.this, "Please Select only Images", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        public class SubImageHolder {
            public FrameLayout badgeLayout;
            public ImageView imageView;

            public SubImageHolder() {
            }
        }
    }
}
