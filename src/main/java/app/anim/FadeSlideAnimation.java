/*
 * Fades a view and slides it vertically between its place and the bottom of the screen at the same
 * time. Fading in starts the view that distance lower at alpha 0 and settles it into place on a
 * decelerating curve. Fading out moves it down on an accelerating curve while alpha goes to 0. The
 * listener shows the view at the start and sets it to gone after a fade-out ends.
 */
package app.anim;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class FadeSlideAnimation extends AnimationSet {

    public View view;
    public boolean fadeIn;

    public FadeSlideAnimation(View view, boolean fadeIn, long duration) {
        super(false);

        this.fadeIn = fadeIn;
        this.view = view;

        // Make alpha animation be the fade
        float fromAlpha = fadeIn ? 0f : 1f;
        float toAlpha = !fadeIn ? 0f : 1f;
        AlphaAnimation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnim.setDuration(duration);

        // Make translation animation be the slide
        int fromYDelta = fadeIn ? this.getSlideDistance(view) : 0;
        int toYDelta = !fadeIn ? this.getSlideDistance(view) : 0;
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnim.setInterpolator(fadeIn ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator());
        translateAnim.setDuration(duration);

        this.addAnimation(alphaAnim);
        this.addAnimation(translateAnim);

        this.setAnimationListener(new VisibilityListener());
    }

    // Distance from the view's top edge to the bottom of the screen
    public final int getSlideDistance(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // getTop is measured from the parent, so this reaches the screen bottom only when the
        // parent starts at the screen top. The value is read once, at construction.
        return metrics.heightPixels - view.getTop();
    }

    public class VisibilityListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            getView(FadeSlideAnimation.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            getView(FadeSlideAnimation.this).setVisibility(isFadeIn(FadeSlideAnimation.this) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public static View getView(FadeSlideAnimation anim) {
        return anim.view;
    }

    public static boolean isFadeIn(FadeSlideAnimation anim) {
        return anim.fadeIn;
    }
}
