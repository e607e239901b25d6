/*
 * Lets the user pick images by album: MediaStore images are grouped into buckets, each shown once
 * in a three-column grid with its newest existing image as cover. A tap loads that bucket's images
 * into static lists and opens OpenGalleryImage for result with request code 1007. The chosen paths
 * and source type live in OpenGalleryImage's static selectedPaths and sourceType. returnResult
 * packs them into the result intent, from the Done button or when OpenGalleryImage returns
 * RESULT_OK with data. maxSelection, bucketImagePaths and selectionStates are static, so their
 * values outlive this instance and can be read without a reference to it.
 */
package mv.magic.videomaker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppLogger;

import app.home.adapter.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;

public class GalleryActivity extends AppCompatActivity {
    public AlbumAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Reset to 0 in onCreate; onPostResume resets the title only when it is above 0, and nothing
     * in this class raises it.
     */
    public static int refreshCount = 0;

    public TextView titleView;
    public String title;
    /**
     * Taken from the "maxSelection" extra, where 0 means no limit and is turned into
     * Integer.MAX_VALUE.
     */
    public static int maxSelection = 0;

    public static List<String> bucketImagePaths = new ArrayList<>();
    /**
     * Parallel to bucketImagePaths: each kept image gets one false here at the same index.
     */
    public static List<Boolean> selectionStates = new ArrayList<>();

    /**
     * Bucket name is column 0 and file path column 1; loadAllImages reads them through these
     * indexes, and fileProjection below is read the same way.
     */
    public final String[] bucketProjection = {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    public final String[] fileProjection = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    public static List<String> getBucketNames(GalleryActivity activity) {
        return activity.bucketNames;
    }

    /**
     * bucketNames and imagePaths are parallel: index i is a bucket's name and its cover path,
     * matching adapter positions.
     */
    public List<String> bucketNames = new ArrayList<>();
    public List<String> imagePaths = new ArrayList<>();

    // Collects one cover image per bucket, newest first.
    public void loadAllImages() {


        // Rows come sorted by DATE_ADDED ascending, so walking from the last row backward visits
        // the newest first and the first existing image seen per bucket becomes its cover.
        Cursor bucketCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                bucketProjection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED);

        ArrayList<String> bucketNames = new ArrayList<>(bucketCursor.getCount());
        ArrayList<String> imagePathList = new ArrayList<>(bucketCursor.getCount());
        HashSet<String> bucketNamesSet = new HashSet<>();

        if (bucketCursor.moveToLast()) {
            do {

                // Thread.interrupted also clears the interrupt flag; an interrupt abandons the
                // scan before the fields are touched.
                if (Thread.interrupted()) {
                    return;
                }

                String bucketName = bucketCursor.getString(
                        bucketCursor.getColumnIndex(
                                bucketProjection[0]));

                String imagePath = bucketCursor.getString(
                        bucketCursor.getColumnIndex(
                                bucketProjection[1]));

                File imageFile = new File(imagePath);

                // Skips rows whose file no longer exists on disk and buckets already seen; with
                // rows A/1, B/2, A/3 in date order the result is names [A, B] and covers [3, 2].
                if (imageFile.exists() && !bucketNamesSet.contains(bucketName)) {
                    bucketNames.add(bucketName);
                    imagePathList.add(imagePath);
                    bucketNamesSet.add(bucketName);
                }
            } while (bucketCursor.moveToPrevious());
        }

        bucketCursor.close();

        // The same list objects are cleared and refilled rather than replaced, because the adapter
        // built in setupRecycler holds these lists.
        this.bucketNames.clear();
        this.imagePaths.clear();

        this.bucketNames.addAll(bucketNames);
        this.imagePaths.addAll(imagePathList);
    }

    // Loads the images of one bucket into the static list, newest first.
    public void loadBucketImages(String bucketName) {
        // Cleared before the query so its indexes line up with the paths collected below.
        selectionStates.clear();
        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                fileProjection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{bucketName},
                MediaStore.Images.Media.DATE_ADDED);

        ArrayList<String> bucketImagePaths = new ArrayList<>(imageCursor.getCount());
        HashSet<String> pathSet = new HashSet<>();

        if (imageCursor.moveToLast()) {
            do {

                if (Thread.interrupted()) {
                    return;
                }

                String imagePath = imageCursor.getString(
                        imageCursor.getColumnIndex(
                                fileProjection[1]));

                File imageFile = new File(imagePath);

                // Missing files and repeated paths are skipped, and a false state is added only
                // together with a kept path, keeping both lists the same length.
                if (imageFile.exists() && !pathSet.contains(imagePath)) {
                    bucketImagePaths.add(imagePath);
                    pathSet.add(imagePath);
                    selectionStates.add(false);
                }
            } while (imageCursor.moveToPrevious());
        }

        imageCursor.close();

        // The static list is cleared and refilled in place, so holders of that list see the new
        // bucket.
        GalleryActivity.bucketImagePaths.clear();
        GalleryActivity.bucketImagePaths.addAll(bucketImagePaths);
    }


    /**
     * The click handler loads the bucket on the calling thread before starting OpenGalleryImage,
     * so its static lists are filled when it opens; bucketNames is indexed by adapter position
     * because the adapter holds that same list.
     */
    public final void setupRecycler() {
        adapter = new AlbumAdapter(bucketNames, imagePaths, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        loadBucketImages(getBucketNames(GalleryActivity.this).get(position));
                        Intent intent = new Intent(GalleryActivity.this, OpenGalleryImage.class);
                        intent.putExtra("title", getBucketNames(GalleryActivity.this).get(position));
                        intent.putExtra("FROM", "Images");
                        startActivityForResult(intent, 1007);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
        adapter.notifyDataSetChanged();

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * onSingleTapUp returning true makes gestureDetector.onTouchEvent report the up event of a
     * tap, which is when onInterceptTouchEvent fires onItemClick; returning false there lets the
     * RecyclerView still scroll.
     */
    public static class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
        public GestureDetector gestureDetector;
        public ItemClickListener listener;

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        public RecyclerItemTouchListener(
                Context context,
                final RecyclerView recyclerView,
                ItemClickListener listener) {

            this.listener = listener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses go straight from the detector to onItemLongClick for the child
                    // under the touch point.
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && listener != null) {
                        listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Sends OpenGalleryImage's selected paths under "result" and its source type under "mode" with
     * RESULT_OK, then closes.
     */
    public final void returnResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result", OpenGalleryImage.selectedPaths);
        intent.putExtra("mode", OpenGalleryImage.sourceType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The lists are cleared and rescanned before the RecyclerView is looked up, and setupRecycler
     * needs that view assigned first.
     */
    public final void initData() {

        imagePaths.clear();
        bucketImagePaths.clear();
        bucketNames.clear();
        loadAllImages();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        setupRecycler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 1007 that carries data forwards the selection; a
        // cancel leaves this screen open.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1007)) {
            if (data != null) {
                AppLogger.log("data", "In.." + data.getData());
                returnResult();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        titleView = findViewById(R.id.tvTitle);
        ImageView imgBack = findViewById(R.id.imgBack);
        TextView tvDone = findViewById(R.id.imgDone);
        imgBack.setOnClickListener(v -> {
            onBackPressed();
        });
        tvDone.setOnClickListener(v -> {
            returnResult();
        });
        // The extras must exist, since a missing bundle fails here at once.
        title = Objects.requireNonNull(getIntent().getExtras()).getString("title");
        maxSelection = getIntent().getExtras().getInt("maxSelection");
        if (GalleryActivity.maxSelection == 0) {
            GalleryActivity.maxSelection = Integer.MAX_VALUE;
        }
        getIntent().getExtras().getInt("mode");
        titleView.setText(title);
        refreshCount = 0;
        initData();
        // Selections are cleared on every launch so a previous pick never leaks into the result.
        OpenGalleryImage.selectedStates.clear();
        OpenGalleryImage.selectedPaths.clear();
        MyApplication.initActivity(GalleryActivity.this);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // When refreshCount is 0, the default after onCreate, the title set there is left as it
        // is.
        if (refreshCount > 0)
            titleView.setText(title);
    }
}
