/*
 * Fades a view and slides it vertically by its own height at the same time. Fading in moves it
 * from one height above its place down into place while alpha goes from 0 to 1; fading out does
 * the reverse. The attached listener makes the view visible when the animation starts and sets it
 * to gone after a fade-out ends.
 */
package app.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class FadeHeightAnimation extends AnimationSet {

    public View view;
    public boolean fadeIn;

    public FadeHeightAnimation(View view, boolean fadeIn, long duration) {
        // false lets each child animation keep its own interpolator instead of sharing one.
        super(false);

        this.fadeIn = fadeIn;
        this.view = view;

        // Make alpha animation be the fade
        float fromAlpha = fadeIn ? 0f : 1f;
        float toAlpha = !fadeIn ? 0f : 1f;
        AlphaAnimation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnim.setDuration(duration);

        // Make translation animation be the slide
        int fromYDelta = fadeIn ? -view.getHeight() : 0;
        int toYDelta = !fadeIn ? -view.getHeight() : 0;
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnim.setInterpolator(fadeIn ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator());
        translateAnim.setDuration(duration);

        this.addAnimation(alphaAnim);
        this.addAnimation(translateAnim);

        this.setAnimationListener(new VisibilityListener());
    }

    public class VisibilityListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            getView(FadeHeightAnimation.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            getView(FadeHeightAnimation.this).setVisibility(isFadeIn(FadeHeightAnimation.this) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public static View getView(FadeHeightAnimation anim) {
        return anim.view;
    }

    public static boolean isFadeIn(FadeHeightAnimation anim) {
        return anim.fadeIn;
    }
}
