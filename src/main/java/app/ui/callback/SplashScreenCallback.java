package app.ui.callback;

import e.d.b_2;

import mv.magic.videomaker.activities.SplashScreenActivity;

/**
 * Holds the splash screen activity so the callback can reach it; the interface methods come from
 * b_2.
 */
public final class SplashScreenCallback implements b_2 {
    public final SplashScreenActivity activity;

    public SplashScreenCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }
}
