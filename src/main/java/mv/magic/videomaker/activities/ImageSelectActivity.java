/*
 * Builds a video from the template folder: one slot per template image, each slot filled by a trip
 * through GalleryActivity (request 1001) and then CropActivity (request 1002), after which the
 * cropped paths go in slot order to VideoRenderer. selectedIndex links each pick to its slot
 * across the two activity results, and the progress layout is hidden again if rendering fails.
 */
package mv.magic.videomaker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.ads.InterstitialAdManager;
import app.ads.PathHelper;
import app.ads.RewardAdManager;
import app.home.adapter.PickedImageAdapter;
import app.ui.callback.ImageSelectCallback;
import app.ui.callback.ShareAfterAddListener;
import app.video.core.model.HomeItem;

import mv.magic.videomaker.R;
import mv.magic.videomaker.crop.CropActivity;
import mv.magic.videomaker.models.ImageItem;

import stubs.render.VideoRenderer;

/**
 * One slot per image the template takes: each slot is filled from the gallery and cropped to the
 * template's size. Create shows a reward ad, renders the video and opens the share screen.
 */
public class ImageSelectActivity extends AppCompatActivity {

    /**
     * Slot being filled; CropActivity names its output file after it.
     */
    public static int selectedIndex;

    public HomeItem homeItem;
    public ArrayList<ImageItem> items = new ArrayList<>();
    public RecyclerView imageList;
    public PickedImageAdapter adapter;
    public View progressLayout;
    /**
     * Starts true; the static helpers below let objects holding only this activity set it, read
     * the progress view or start the render.
     */
    public boolean firstPass = true;

    public static void setFirstPass(ImageSelectActivity activity, boolean value) {
        activity.firstPass = value;
    }

    public static View getProgressLayout(ImageSelectActivity activity) {
        return activity.progressLayout;
    }

    public static void triggerEncode(ImageSelectActivity activity) {
        activity.encodeVideo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        // The item arrived serialized, so its transient ad fields are null here.
        homeItem = (HomeItem) getIntent().getSerializableExtra("mList");

        // The extracted template folder holds sample.mp4 and one .png/.jpg per image slot; every
        // slot is cropped to the template's video size.
        for (File file : new File(homeItem.getLocalPath()).listFiles()) {
            // Lower-casing lets .PNG and .JPG count too; sample.mp4 and any other file is skipped.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".png") || name.endsWith(".jpg")) {
                // Example: a folder with a.png, b.jpg and sample.mp4 gives two slots with index 1
                // and 2, numbered in listFiles order, which the platform does not sort.
                items.add(new ImageItem(items.size() + 1, homeItem.getVideoW(), homeItem.getVideoH()));
            }
        }

        imageList = findViewById(R.id.rvImageList);
        progressLayout = findViewById(R.id.layoutProgress);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PickedImageAdapter(this, items, "");
        imageList.setAdapter(adapter);
        findViewById(R.id.btnCreate).setOnClickListener(new SelectListener(this));
    }

    public void openGallery(int index, ImageItem item) {
        // Saved before launching because onActivityResult reads it to know which slot the picked
        // image belongs to; that code uses it as a position in items.
        selectedIndex = index;
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("title", "Select Image");
        // One picture per slot, so only the first entry of the returned list is used.
        intent.putExtra("maxSelection", 1);
        intent.putExtra("mode", 1);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop leaves the slot's earlier image unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1001) {
            ArrayList<String> result = data.getStringArrayListExtra("result");
            // Done without a selection returns an empty list.
            if (result == null || result.isEmpty()) {
                return;
            }
            // CropActivity reads "mUrl" back as a plain file path.
            Intent intent = new Intent(this, CropActivity.class);
            // The slot goes along with the image so CropActivity knows its output size.
            intent.putExtra("mList", items.get(selectedIndex));
            intent.putExtra("mUrl", Uri.parse(result.get(0)));
            startActivityForResult(intent, 1002);
        } else if (requestCode == 1002) {
            ImageItem item = items.get(selectedIndex);
            // The cropped file path replaces any earlier image, and the redraw shows it in the
            // slot.
            item.setImageUri(data.getStringExtra("cropUrl"));
            item.setImageChanged(true);
            adapter.notifyDataSetChanged();
        }
    }

    public final void encodeVideo() {
        ArrayList<String> images = new ArrayList<>();
        for (ImageItem item : items) {
            // Order matches the slots; a slot never filled adds null here.
            images.add(item.getImageUri());
        }
        // Renders from the template folder into a fresh file path; AddListener receives the
        // outcome.
        VideoRenderer.render(homeItem.getLocalPath(), images, PathHelper.newVideoFilePath(this), new AddListener(this));
    }

    /**
     * Create button: the reward ad comes first, and ImageSelectCallback starts the render.
     */
    public static class SelectListener implements View.OnClickListener {
        public final ImageSelectActivity activity;

        public SelectListener(ImageSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            new RewardAdManager().showRewardAd(activity, new ImageSelectCallback(activity));
        }
    }

    /**
     * Render result: the finished video goes to the share screen after an interstitial.
     */
    public static class AddListener implements VideoRenderer.Callback {
        public final ImageSelectActivity activity;

        public AddListener(ImageSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDone(String outputPath) {
            // Stored on the item so ShareAfterAddListener, which receives the item, gets the
            // finished video's path.
            activity.homeItem.setPath(outputPath);
            new InterstitialAdManager().showInterstitial(activity, new ShareAfterAddListener(this, activity.homeItem));
        }

        @Override
        public void onFailed(Exception e) {
            // Hiding the progress view returns the screen to the slots so Create can be pressed
            // again.
            activity.progressLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "Video creation failed", Toast.LENGTH_SHORT).show();
        }
    }
}
