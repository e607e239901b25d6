/*
 * Turns one chosen image into a picture of a fixed output size, either by cropping it at the
 * output's aspect ratio or by placing the whole image over a blurred copy of itself. onCreate
 * reads the item ("mList") and image URI ("mUrl") from the intent, decodes the bitmap and sizes
 * the blur frame. The mode listeners set cropMode and call applyMode to switch views. The done
 * button renders and saves the image and returns its path under "cropUrl"; back returns a
 * cancelled result.
 */
package mv.magic.videomaker.crop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ads.AppLogger;
import app.blur.BitmapUtils;
import app.blur.BlurBuilder;
import app.blur.PageInfo;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import mv.magic.videomaker.models.ImageItem;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;
import mv.magic.videomaker.activities.ImageSelectActivity;

public class CropActivity extends AppCompatActivity {

    public AppCompatTextView cropButton;
    public AppCompatTextView fullButton;
    public ImageView backButton;
    public ImageCropView cropView;
    public TextView doneButton;
    public ProgressBar cropProgress;
    public ImageView imageView;
    public ImageView blurBackground;
    public FrameLayout blurLayout;
    public LinearLayout fullLayout;
    public SeekBar blurSeekBar;
    public TextView blurValueText;
    /**
     * The URI's string form, handed both to BitmapFactory.decodeFile and to the crop view as a
     * file path; stays null when the intent has no "mUrl" extra.
     */
    public String imagePath;
    /**
     * Built once in onCreate; its width and height fix the crop aspect ratio and the blur frame
     * size, and its file name names the saved image.
     */
    public PageInfo outputSpec;
    public ImageItem imageItem;
    public Uri imageUri;

    /**
     * Starts true, so the screen opens in crop mode; DoneClickListener reads it to choose between
     * the cropped region and a capture of the blur frame.
     */
    public boolean cropMode = true;
    /**
     * Decoded once in onCreate and reused for every blur, whether started by applyMode or by the
     * seek bar.
     */
    public Bitmap sourceBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // The item's width and height are strings, parsed here and again on Done; a value that
        // isn't a whole number makes Integer.parseInt throw NumberFormatException.
        imageItem = (ImageItem) getIntent().getSerializableExtra("mList");
        cropButton = findViewById(R.id.btnCrop);
        fullButton = findViewById(R.id.btnFull);
        backButton = findViewById(R.id.imgBack);
        cropView = findViewById(R.id.imgCropView);
        doneButton = findViewById(R.id.imgDone);
        cropProgress = findViewById(R.id.progress_crop);
        imageView = findViewById(R.id.imgView);
        blurBackground = findViewById(R.id.imgViewBg);
        blurLayout = findViewById(R.id.layoutBlur);
        fullLayout = findViewById(R.id.layoutFull);
        blurSeekBar = findViewById(R.id.mSeekBarBlur);
        blurValueText = findViewById(R.id.txt_value);
        imageUri = getIntent().getParcelableExtra("mUrl");

        int width = Integer.parseInt(imageItem.getWidth());
        int height = Integer.parseInt(imageItem.getHeight());
        String name;

        // The name depends only on the static selectedIndex of ImageSelectActivity; index 3 gives
        // image_3.png.
        name = "image_" + ImageSelectActivity.selectedIndex + ".png";

        outputSpec = new PageInfo(width, name, height);
        if (imageUri != null) {
            imagePath = imageUri.toString();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (outputSpec != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blurLayout.getLayoutParams();
            int mWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int mHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            // The frame fills the screen's shorter side and derives the other side from the output
            // ratio with integer division: a 1080x1920 screen and a 1280x720 output give 1080 wide
            // and 1080*720/1280 = 607 high, while a 1920x1080 screen and a 720x1280 output give
            // 607 wide and 1080 high. A zero divisor makes this throw ArithmeticException.
            if (mWidth < mHeight) {
                layoutParams.width = mWidth;
                layoutParams.height = (mWidth * outputSpec.getHeight()) / outputSpec.getWidth();
            } else {
                layoutParams.width = (mHeight * outputSpec.getWidth()) / outputSpec.getHeight();
                layoutParams.height = mHeight;
            }
            new StringBuilder().append("Width : ").append(mWidth)
                    .append("\tHeight : ").append(mHeight);
            new StringBuilder().append("Width : ").append(outputSpec.getWidth())
                    .append("\tHeight : ").append(outputSpec.getHeight())
                    .append("\nF_Width : ").append(layoutParams.width).append("\tF_Height : ").append(layoutParams.height);
            // Resizing the frame gives it the output's proportions, so the capture taken on Done
            // is scaled without distortion.
            blurLayout.setLayoutParams(layoutParams);
        }

        // Must run after outputSpec and imagePath are set, because the crop branch reads both.
        applyMode(cropMode);

        cropButton.setOnClickListener(new CropClickListener());
        fullButton.setOnClickListener(new FullClickListener());
        doneButton.setOnClickListener(new DoneClickListener());
        backButton.setOnClickListener(new BackClickListener());

        // setMin exists only from API 26; on older versions the bar can reach 0, which is why both
        // blur paths raise a radius of 0 to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            blurSeekBar.setMin(1);
        }
        // The bar's value is used directly as the blur radius and is shown with a percent sign.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);
        blurValueText.setText(10 + "%");
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener());
        MyApplication.initActivity(this);
    }

    /**
     * Both buttons are first reset to white at 0.7 alpha, then only the active one is raised to
     * full alpha, so exactly one looks selected.
     */
    public final void applyMode(boolean isCropMode) {
        fullButton.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        cropButton.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        fullButton.setAlpha((float) 0.7);
        cropButton.setAlpha((float) 0.7);
        if (isCropMode) {
            cropButton.setAlpha(1);
            cropView.setVisibility(View.VISIBLE);
            fullLayout.setVisibility(View.GONE);
            // Reloading the file and resetting the aspect ratio on each switch to crop mode keeps
            // the crop frame in the output's proportions.
            cropView.setImageFilePath(imagePath);
            cropView.setAspectRatio(outputSpec.getWidth(), outputSpec.getHeight());
        } else {
            fullButton.setAlpha(1);
            cropView.setVisibility(View.GONE);
            fullLayout.setVisibility(View.VISIBLE);
            // The blur radius is the seek bar's current value but at least 1, and the blur runs
            // asynchronously into blurBackground while the unblurred image is shown on top.
            BlurBuilder blurBuilder = BlurBuilder.with(getApplicationContext());
            blurBuilder.setBitmap(sourceBitmap);
            blurBuilder.setRadius(Math.max(blurSeekBar.getProgress(), 1));
            blurBuilder.setAsync(true);
            blurBuilder.into(blurBackground);
            imageView.setImageURI(imageUri);
        }
    }

    /**
     * Both mode listeners store the new mode in cropMode before calling applyMode, because
     * DoneClickListener relies on that field rather than on which view is visible.
     */
    public class CropClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cropMode = true;
            applyMode(cropMode);
        }
    }

    public class FullClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cropMode = false;
            applyMode(cropMode);
        }
    }

    public class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The done button is swapped for the progress bar before the bitmap work starts on the
            // click's thread.
            doneButton.setVisibility(View.GONE);
            cropProgress.setVisibility(View.VISIBLE);
            int OutputW = Integer.parseInt(imageItem.getWidth());
            int OutputH = Integer.parseInt(imageItem.getHeight());
            int scaleWidth = OutputW;

            Bitmap finalImage;
            // Crop mode takes only the region selected in the crop view; full mode captures the
            // whole blur frame, background and image together. Either is scaled with filtering to
            // exactly the item's width and height, so a 607x1080 frame capture becomes 720x1280.
            if (cropMode) {
                Bitmap bitmap = cropView.getCroppedImage();
                finalImage = Bitmap.createScaledBitmap(bitmap, scaleWidth, OutputH, true);
            } else {
                Bitmap bitmap = BitmapUtils.captureView(blurLayout);
                finalImage = Bitmap.createScaledBitmap(bitmap, scaleWidth, OutputH, true);
            }
            String path = BitmapUtils.saveBitmap(CropActivity.this, outputSpec.getFileName(), finalImage);
            AppLogger.log("outputPath..", "In.." + path);
            AppLogger.log("loadImageFromStorage..", "In.." + BitmapUtils.joinPath(path, outputSpec.getFileName()));
            // The returned path is the save directory joined with the file name from outputSpec;
            // an image that could not be saved gives a cancelled result.
            setResultAndFinish(BitmapUtils.joinPath(path, outputSpec.getFileName()), path == null);
        }
    }

    /**
     * The back arrow goes through onBackPressed, so it and the system back key both end with a
     * cancelled result.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Always reports a cancelled result with no cropped path.
        setResultAndFinish(null, true);
    }

    /**
     * Only the release of the thumb acts, so the label and the blur update once per drag rather
     * than at every step.
     */
    public class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int mProgress = seekBar.getProgress();
            blurValueText.setText(mProgress + "%");
            new StringBuilder().append("Progress: ").append(mProgress);
            // Progress 0 is possible below API 26; the radius is raised to 1 while the label still
            // shows 0%.
            if (mProgress == 0) {
                mProgress = 1;
            }
            BlurBuilder blurBuilder = BlurBuilder.with(getApplicationContext());
            blurBuilder.setBitmap(sourceBitmap);
            blurBuilder.setRadius(mProgress);
            blurBuilder.setAsync(true);
            blurBuilder.into(blurBackground);
        }
    }

    /**
     * Produces RESULT_OK with the path under "cropUrl", or RESULT_CANCELED with an intent that has
     * no extras; in both cases the activity then finishes.
     */
    public final void setResultAndFinish(String croppedPath, boolean isCanceled) {
        int resultCode = RESULT_OK;
        Intent intent = new Intent();
        if (isCanceled) {
            resultCode = RESULT_CANCELED;
        } else {
            intent.putExtra("cropUrl", croppedPath);
        }
        setResult(resultCode, intent);
        finish();
    }
}
