/*
 * Grid picker for the images of one bucket. onCreate copies the paths and the selection flags from
 * GalleryActivity's static lists, and GalleryTouchListener turns single taps into selection
 * toggles limited by GalleryActivity.maxSelection. Two static lists hold the selection:
 * selectedStates runs parallel to imagePaths by index, and selectedPaths keeps the chosen paths in
 * tap order. Done returns selectedPaths and the source mode as the activity result.
 */
package mv.magic.videomaker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

import mv.magic.videomaker.R;

public class OpenGalleryImage extends AppCompatActivity {

        /**
         * selectedStates.get(i) tells whether imagePaths.get(i) is selected, so the two lists must
         * stay the same length.
         */
        public static List<Boolean> selectedStates = new ArrayList<>();

        public static String sourceType;

        public ImageGridAdapter adapter;
        public ImageView backButton;

        public TextView doneButton;
        public RecyclerView recyclerView;
        /**
         * Static, so picks survive across instances of this screen, and the same list object is
         * placed in the result intent.
         */
        public static ArrayList<String> selectedPaths = new ArrayList<>();

        public List<String> imagePaths = new ArrayList<>();
        public String title;
        public TextView titleView;
    public final void setupAdapter() {
        // Each flag is re-derived from whether its path is already in selectedPaths, so images
        // picked on an earlier visit show as selected again.
        for (int i = 0; i < selectedStates.size(); i++) {
            selectedStates.set(i, selectedPaths.contains(imagePaths.get(i)));
        }

        adapter = new ImageGridAdapter(imagePaths, selectedStates, getApplicationContext());

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // A change duration of zero stops a toggled cell from cross-fading when notifyItemChanged
        // runs.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GalleryTouchListener(this, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Handle item selection logic
                if (!selectedStates.get(position).equals(true) && selectedPaths.size() < GalleryActivity.maxSelection) {
                    // A tap selects only an unselected image while fewer than maxSelection are
                    // picked; with a limit of 5 and 5 picked, tapping a sixth image does nothing.
                    selectedPaths.add(imagePaths.get(position));
                    selectedStates.set(position, !selectedStates.get(position));
                    adapter.notifyItemChanged(position);
                } else if (selectedStates.get(position).equals(true)) {
                    // indexOf finds the first matching path; -1 means the path is not recorded,
                    // and then the flag is left unchanged.
                    int index = selectedPaths.indexOf(imagePaths.get(position));
                    if (index != -1) {
                        selectedPaths.remove(index);
                        selectedStates.set(position, !selectedStates.get(position));
                        adapter.notifyItemChanged(position);
                    }
                }

                // The selected count is mirrored into GalleryActivity after every tap, including
                // taps that changed nothing.
                GalleryActivity.refreshCount = selectedPaths.size();
                selectedPaths.size();
                titleView.setText(title);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_gallery);

        // Both the "title" and the "FROM" extras are required; missing extras make these lookups
        // throw.
        title = getIntent().getExtras().getString("title");

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(title);

        backButton = (ImageView) findViewById(R.id.imgBack);
        doneButton = (TextView) findViewById(R.id.imgDone);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(view -> {
            Intent resultIntent = new Intent();
            // The result carries the live static list of selected paths, together with the mode
            // string read from "FROM".
            resultIntent.putStringArrayListExtra("result",selectedPaths);
            resultIntent.putExtra("mode",sourceType);
            setResult(RESULT_OK,resultIntent);
            finish();
        });

        recyclerView = findViewById(R.id.recycler_view);
        sourceType = getIntent().getExtras().getString("FROM");

        // Clearing first stops a reopened screen from appending to the lists left over from a
        // previous instance.
        imagePaths.clear();
        selectedStates.clear();

        // Only the "Images" mode fills the lists; any other value leaves the grid empty.
        if (sourceType.equals("Images")){
            imagePaths.addAll(GalleryActivity.bucketImagePaths);
            selectedStates.addAll(GalleryActivity.selectionStates);
        }


        setupAdapter();

    }

    /**
     * Detects taps in onInterceptTouchEvent instead of on item views, so the adapter's cells need
     * no click listeners of their own.
     */
    public static class GalleryTouchListener implements RecyclerView.OnItemTouchListener {
        public GestureDetector gestureDetector;
        public ItemClickListener listener;

        public GalleryTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener itemClickListener) {
            listener = itemClickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap, and that is the moment onItemClick fires.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && itemClickListener != null) {
                        itemClickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // A click is reported only when a child lies under the touch point, a listener exists,
            // and the detector has recognised a single tap.
            if (!(child == null || listener == null || !gestureDetector.onTouchEvent(motionEvent))) {
                listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false never steals the gesture, so the RecyclerView still scrolls
            // normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
