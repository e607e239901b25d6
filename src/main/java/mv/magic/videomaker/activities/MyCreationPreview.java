/*
 * Full-screen player for one saved video, with share and delete buttons. onCreate reads a HomeItem
 * from the "mList" extra, plays its path and restarts it on completion so it loops. It also hides
 * the layout's other icon frames and wires the share buttons. Static helpers unwrap Context
 * wrappers to find the hosting activity, so they can hide its action bar and set the fullscreen
 * window flag; two static switches decide which of these steps run. The player is paused in
 * onPause and released in onDestroy through releasePlayer, which nulls the field so that a second
 * call does nothing.
 */
package mv.magic.videomaker.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;

import app.ads.AppLogger;
import app.ads.PathHelper;

import app.video.core.model.HomeItem;

import java.io.File;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;
import mv.magic.videomaker.player.ui.widget.VideoView;
import mv.magic.videomaker.utils.Constants;

public class MyCreationPreview extends AppCompatActivity {

        public String filePath;
        public VideoView videoView;
        public ImageView whatsappButton, facebookButton, deleteButton, moreButton;

        /**
         * Both switches are static, so they are shared by every caller of setFullScreen and are
         * read afresh on each call.
         */
        public static boolean fullScreenEnabled = true;

        public static boolean hideActionBarEnabled = true;

        /**
         * Unwraps ContextThemeWrapper layers until it finds an AppCompatActivity; returns null
         * for any other kind of wrapper.
         */
        public static AppCompatActivity findAppCompatActivity(Context context) {
            if (context == null)
                return null;

            if (context instanceof AppCompatActivity)
                return (AppCompatActivity) context;

            // Only the androidx ContextThemeWrapper is unwrapped here; any other ContextWrapper
            // around an AppCompatActivity yields null, which findWindow then covers with
            // findActivity.
            if (context instanceof ContextThemeWrapper)
                return findAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());

            return null;
        }

        /**
         * Tries the AppCompat search first, then findActivity, which unwraps any ContextWrapper.
         * For example, an activity wrapped in a plain ContextWrapper gets null from the first
         * search and is found by the second.
         */
        public static Window findWindow(Context context) {
            AppCompatActivity appCompatActivity = findAppCompatActivity(context);
            Activity activity = appCompatActivity != null ? appCompatActivity : findActivity(context);

            return activity.getWindow();
        }

        @SuppressLint("RestrictedApi")
        public static void setFullScreen(Context context) {
            if (hideActionBarEnabled) {
                AppCompatActivity appCompatActivity = findAppCompatActivity(context);
                if (appCompatActivity != null) {
                    ActionBar actionBar = appCompatActivity.getSupportActionBar();
                    if (actionBar != null) {
                        // Turning off the show/hide animation makes the action bar vanish at once
                        // instead of sliding out over the video.
                        actionBar.setShowHideAnimationEnabled(false);
                        actionBar.hide();
                    }
                }
            }
            if (fullScreenEnabled) {
                // The mask and value are the same flag, so only the fullscreen bit is set and all
                // other window flags stay as they were.
                findWindow(context).setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            }
        }



        public static Activity findActivity(Context context) {
            if (context == null)
                return null;

            if (context instanceof Activity)
                return (Activity) context;

            // Recursion stops at the first Activity, or at a context that is neither an Activity
            // nor a wrapper, which returns null.
            if (context instanceof ContextWrapper)
                return findActivity(((ContextWrapper) context).getBaseContext());

            return null;
        }

        public final void setupShareButtons() {
            whatsappButton.setOnClickListener(v -> {
                // Each targeted share first checks that the package is installed and otherwise
                // only shows a toast.
                if (PathHelper.isPackageInstalled(this, Constants.WHATSAPP_PACKAGE)) {
                    PathHelper.shareVideo(this, Constants.WHATSAPP_PACKAGE, filePath);
                } else {
                    Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            });

            facebookButton.setOnClickListener(v -> {
                if (PathHelper.isPackageInstalled(this, Constants.FACEBOOK_PACKAGE)) {
                    PathHelper.shareVideo(this, Constants.FACEBOOK_PACKAGE, filePath);
                } else {
                    Toast.makeText(this, "Facebook is not installed", Toast.LENGTH_SHORT).show();
                }
            });

            deleteButton.setOnClickListener(v -> {
                File file = new File(filePath);
                // The toast and finish happen only when the file exists and delete returns true;
                // in every other case the tap has no visible effect.
                if (file.exists()) {
                    if (file.delete()) {
                        Toast.makeText(this, "Successfully Delete", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });

            moreButton.setOnClickListener(v -> {
                // A null package asks PathHelper to share without a fixed target app.
                PathHelper.shareVideo(this, null, filePath);
            });
        }

        public final void releasePlayer() {
            AppLogger.log("ExoMediaPlayer", "Release Player");
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.release();
                // Nulling the field makes releasePlayer idempotent.
                videoView = null;
            }
        }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);

        setFullScreen(this);

        // The screen needs the "mList" extra; without it item is null and getPath throws
        // NullPointerException.
        HomeItem item = (HomeItem) getIntent().getSerializableExtra("mList");

        filePath = item.getPath();

        MyApplication.initActivity(this);

        ImageView imgBack = findViewById(R.id.imgBack);
        ImageView imgWhatsappp = findViewById(R.id.imgWhatsappp);
        ImageView imgShare = findViewById(R.id.imgShare);
        ImageView imgCreate = findViewById(R.id.imgCreate);
        LinearLayout linearLayout = findViewById(R.id.ll_icon);

        // Only the icon row and the back button are shown here. The share, create and WhatsApp
        // frames of the shared layout are hidden, while the separate share buttons below stay
        // usable.
        linearLayout.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        ((View) imgShare.getParent()).setVisibility(View.GONE); // the frame, so the word goes too
        ((View) imgCreate.getParent()).setVisibility(View.GONE); // the frame, so the word goes too
        ((View) imgWhatsappp.getParent()).setVisibility(View.GONE); // the frame, so the word goes too

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        whatsappButton = findViewById(R.id.imgWhatsapp);
        facebookButton = findViewById(R.id.imgFb);
        moreButton = findViewById(R.id.imgMore);
        deleteButton = findViewById(R.id.imgDelete);

        videoView = findViewById(R.id.mVideoView);

        // initPlayer runs before setVideoURI so the view has a player to load the URI into.
        videoView.initPlayer();
        videoView.setVideoURI(Uri.parse(filePath));
        AppLogger.log("mVideoUrl", "In.." + filePath);
        videoView.setOnPreparedListener(() -> {
            videoView.start();
        });
        // Restarting on completion makes the preview loop until the screen pauses or is destroyed.
        videoView.setOnCompletionListener(() -> {
            videoView.restart();
        });

        setupShareButtons();
    }
    @Override
    public void onPause() {
        AppLogger.info("ExoMediaPlayer", "onPause");
        super.onPause();
        // Playback is paused, not released, so the video can continue when the screen comes back;
        // release waits for onDestroy.
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("ExoMediaPlayer", "onDestroy");
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
