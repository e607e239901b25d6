package app.controls;

import mv.magic.videomaker.player.ui.widget.VideoView;

/**
 * Controls shown over a video view.
 */
public interface PlayerControls {

    /**
     * Attach the media player to the control view.
     *
     * @param videoView The media player that is controlled by the control view.
     */
    void attachVideoView(final VideoView videoView);

    /**
     * Detach the media player from the control view.
     *
     * @param videoView The media player that was controlled by the control view.
     */
    void detachVideoView(final VideoView videoView);

    /**
     * Set the duration in milliseconds.
     * @param durationMs the duration, in milliseconds
     */
    void setDuration(final long durationMs);

    /**
     * Enables or disables the playback of animations for fading the media player controls in/out.
     *
     * @param enableAnimation true to enable animations; false to disable them.
     */
    void setAnimationEnabled(final boolean enableAnimation);

    /**
     * Verify if the controls are visible.
     *
     * @return true if the controls are currently visible; false otherwise.
     */
    boolean isVisible();

    /**
     * Shows the media player controls on screen.
     */
    void show();

    /**
     * Hide the media player controls from view.
     */
    void hide();

    /**
     * Sets whether controls should disappear automatically or not
     */
    void setAutoHide(boolean autoHide);

    /**
     *
     * @param enabled sets whether controls are enabled or not
     */
    void setControlsEnabled(final boolean enabled);
}
