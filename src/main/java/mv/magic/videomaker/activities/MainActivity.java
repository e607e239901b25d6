/*
 * Home screen that routes taps on four image buttons. Start and my-creation each show an
 * interstitial ad and open the next screen only from the ad's closed callback. Share sends a
 * plain-text message carrying the app's store link, and rate opens a rating dialog. The back
 * button opens the same dialog, but its second button becomes an exit that finishes the activity
 * and ends the process. Both rate targets in the dialog open the store listing and then record an
 * IS_RATING flag in PrefsManager.
 */
package mv.magic.videomaker.activities;

import android.app.Activity;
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

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdManager;
import app.ads.PrefsManager;

import app.video.core.model.HomeItem;

import mv.magic.videomaker.MyApplication;
import mv.magic.videomaker.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            MyApplication.initActivity(this);
            // Listeners are attached after setContentView, because findViewById can only return
            // views from the layout that has already been inflated.
            setupClickListeners();
        }

        public final void setupClickListeners() {
            ((ImageView) findViewById(R.id.iv_start)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.iv_rate_us)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.iv_my_creation)).setOnClickListener(this);
            ((ImageView) findViewById(R.id.iv_share)).setOnClickListener(this);
            // When the isFcm extra is true, the mData extra is cast to HomeItem; a Serializable of
            // any other type would throw ClassCastException here.
            if (getIntent().getBooleanExtra("isFcm", false)) {
                HomeItem item = (HomeItem) getIntent().getSerializableExtra("mData");
            }
        }

        @Override
        public void onBackPressed() {
            // super is never called, so back does not close the screen by itself; leaving this way
            // happens only through the dialog's Exit button.
            showRateDialog(this, false);
        }

    @Override
    public void onClick(View view) {
        InterstitialAdManager adManager = new InterstitialAdManager();
        switch (view.getId()) {
            case R.id.iv_my_creation:
                adManager.stopIntervalTimer();
                // Navigation sits inside onAdClosed, so HomeActivity or MyCreationActivity opens
                // only once the ad manager reports the ad as closed.
                adManager.showInterstitial(this, new InterstitialAdManager.AdClosedCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(MainActivity.this, MyCreationActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            case R.id.iv_rate_us:
                showRateDialog(this, true);
                return;
            case R.id.iv_share:
                String appName = getString(R.string.app_name);
                // share_msg is formatted with two arguments, the app name first and the store link
                // second, where the link is built from this package name.
                String shareMessage = String.format(getString(R.string.share_msg), new Object[] {appName, "https://play.google.com/store/apps/details?id=" + getPackageName()});
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", shareMessage);
                // The chooser asks the user for a target each time instead of reusing a default
                // app for SEND of text/plain.
                startActivity(Intent.createChooser(intent, "Share.."));
                return;
            case R.id.iv_start:
                adManager.stopIntervalTimer();
                adManager.showInterstitial(this, new InterstitialAdManager.AdClosedCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * rateButton is true when called from the rate icon, which labels the second button with the
     * reminder string and makes it only dismiss. It is false when called from back, which labels
     * it "Exit" and makes it end the app.
     */
    public final void showRateDialog(Activity activity, boolean rateButton) {
        final Dialog dialog = new Dialog(activity);
        // Must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The copied attributes get WRAP_CONTENT for both sizes and are applied after show, so the
        // MATCH_PARENT width set a few lines above is overridden and the dialog ends up sized to
        // its content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(lp);
        // A cancel by back or by an outside tap just dismisses, so when opened from back the app
        // stays open unless Exit is pressed.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView ivIcon = dialog.findViewById(R.id.ivIcon);
        TextView imgRate = dialog.findViewById(R.id.imgRate);
        TextView txtRemindLater = dialog.findViewById(R.id.txtRemindLater);
        txtRemindLater.setText(rateButton ? getString(R.string.reminder) : "Exit");
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                    // The flag is stored only if startActivity did not throw, for example when no
                    // app handles the VIEW intent.
                    PrefsManager.getInstance().put("IS_RATING", Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal happens whether or not the store could be opened.
                dialog.dismiss();
            }
        });
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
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
                // Opened from the back button: the second button exits the app
                if (!rateButton) {
                    activity.finish();
                    // finish alone would only close this activity; System.exit then ends the whole
                    // process right away.
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
