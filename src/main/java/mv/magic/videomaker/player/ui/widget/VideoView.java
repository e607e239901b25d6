/*
 * Wraps the platform VideoView so callers get listener callbacks without the MediaPlayer argument,
 * plus restart and stop helpers.
 */
package mv.magic.videomaker.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Android's VideoView with argument-free prepared and completion listeners, restart and release.
 */
public class VideoView extends android.widget.VideoView {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops any earlier playback before a new video is set.
     */
    public void initPlayer() {
        stopPlayback();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        // An overload, not an override: the lambda drops the MediaPlayer and calls the
        // argument-free listener.
        super.setOnPreparedListener(mp -> listener.onPrepared());
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(mp -> listener.onCompletion());
    }

    public void restart() {
        // Seeking to 0 before start plays from the beginning even after playback has completed.
        seekTo(0);
        start();
    }

    public void release() {
        // Same call as initPlayer; the platform's stopPlayback releases the player, so a new video
        // must be set before playing again.
        stopPlayback();
    }
}
