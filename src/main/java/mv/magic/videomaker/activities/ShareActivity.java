/*
 * Result screen shown after a video is made. onCreate loads a HomeItem from the "mList" extra and
 * plays its path in a loop, wires share buttons for three fixed app packages plus a generic share,
 * and opens a rating dialog right away. The back and home buttons both go through onBackPressed,
 * which starts MainActivity in a cleared task. The player is paused in onPause and released in
 * onDestroy, and releasePlayer nulls the field so that a repeat call does nothing.
 */
package mv.magic.videomaker.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppLogger;
import app.ads.PathHelper;
import app.ads.PrefsManager;

import app.video.core.model.HomeItem;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;
import mv.magic.videomaker.player.ui.widget.VideoView;
import mv.magic.videomaker.utils.Constants;

public class ShareActivity extends AppCompatActivity {

        public String filePath;
        public VideoView videoView;
        public ImageView whatsappButton, facebookButton, instagramButton, moreButton;

    public final void setupShareButtons() {
        // Each fixed-target button checks that its package is installed before sharing, and
        // otherwise shows a toast.
        whatsappButton.setOnClickListener(v -> {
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

        instagramButton.setOnClickListener(v -> {
            if (PathHelper.isPackageInstalled(this, Constants.INSTAGRAM_PACKAGE)) {
                PathHelper.shareVideo(this, Constants.INSTAGRAM_PACKAGE, filePath);
            } else {
                Toast.makeText(this, "Instragam is not installed", Toast.LENGTH_SHORT).show();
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
            videoView = null;
        }
    }

    /**
     * Both buttons call onBackPressed, so home and back lead to the same fresh MainActivity.
     */
    public final void setupHomeButtons() {
        ImageView back = findViewById(R.id.imgBack);
        ImageView imgHome = findViewById(R.id.imgHome);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run after setContentView. It assigns the button fields just before setupShareButtons
     * uses them, and it needs the "mList" extra, or getPath throws NullPointerException.
     */
    public final void loadVideo() {
        HomeItem item = (HomeItem) getIntent().getSerializableExtra("mList");

        filePath = item.getPath();

        whatsappButton = findViewById(R.id.imgWhatsapp);
        facebookButton = findViewById(R.id.imgFb);
        instagramButton = findViewById(R.id.imgInsta);
        moreButton = findViewById(R.id.imgMore);

        videoView = findViewById(R.id.mVideoView);

        videoView.initPlayer();
        videoView.setVideoURI(Uri.parse(filePath));
        AppLogger.log("mVideoUrl", "In.." + filePath);
        videoView.setOnPreparedListener(() -> {
            videoView.start();
        });
        // Restarting on completion keeps the video looping while the screen is visible.
        videoView.setOnCompletionListener(() -> {
            videoView.restart();
        });

        setupShareButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        MyApplication.initActivity(this);

        setupHomeButtons();
        loadVideo();
        // The rating dialog is built after the video is set up and appears every time this screen
        // is created.
        showRateDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, so
        // MainActivity becomes the only screen and back from it cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public final void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike MainActivity's version, this dialog has no exit mode: its second button always
        // reads "later" and only dismisses.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        // These sizes are applied after show and override the MATCH_PARENT width set above, so the
        // dialog wraps its content.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(lp);

        ImageView icon = dialog.findViewById(R.id.ivIcon);
        TextView txtRate = dialog.findViewById(R.id.imgRate);
        TextView txtRemindLater = dialog.findViewById(R.id.txtRemindLater);
        txtRemindLater.setText(getString(R.string.later));

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    // The flag is stored only if the store intent started without throwing;
                    // dismissal below happens either way.
                    PrefsManager.getInstance().put("IS_RATING", Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    PrefsManager.getInstance().put("IS_RATING", Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        txtRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        AppLogger.info("ExoMediaPlayer", "onPause");
        super.onPause();
        // videoView is still set here, because only onDestroy's releasePlayer clears it.
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("ExoMediaPlayer", "onDestroy");
        releasePlayer();
    }
}
