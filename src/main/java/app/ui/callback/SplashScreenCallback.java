package app.ui.callback;

import com.downloader.OnCancelListener;

import mv.magic.videomaker.activities.SplashScreenActivity;

/**
 * Holds the splash screen activity so the callback can reach it; the interface methods come from
 * OnCancelListener.
 */
public final class SplashScreenCallback implements OnCancelListener {
    public final SplashScreenActivity activity;

    public SplashScreenCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
