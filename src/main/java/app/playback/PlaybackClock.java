/*
 * Derives a playback position from wall-clock time. While running, the Ticker runs every
 * intervalMs on a handler, adds the elapsed time multiplied by speed to segmentMs, and reports the
 * total to listener. pause() stops ticking and folds segmentMs into accumulatedMs, so getPosition
 * keeps growing across pauses and restarts. Without a main-thread handler, each start() creates a
 * new HandlerThread, which pause() quits.
 */
package app.playback;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Tracks a playback position from the system clock, scaled by the playback speed.
 */
public class PlaybackClock {
    public volatile boolean running = false;

    public int intervalMs = 33; // ~30fps
    public Ticker ticker;
    public Handler handler;
    public HandlerThread handlerThread;

    public long startTime = 0;
    public long segmentMs = 0; // pause moves this into accumulatedMs
    public long accumulatedMs = 0;
    public float speed = 1;

    public PositionListener listener;

    public PlaybackClock() {
        this(true);
    }

    public PlaybackClock(boolean runInMainThread) {
        ticker = new Ticker();

        if (runInMainThread) {
            handler = new Handler();
        }
    }

    public long getPosition() {
        return segmentMs + accumulatedMs;
    }

    public boolean isRunning() {
        return running;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void start() {
        if (!isRunning()) {
            running = true;
            startTime = System.currentTimeMillis();
            // -1 makes the first tick measure from startTime.
            ticker.referenceMs = -1;
            // Creates a fresh thread when no handler exists or a previous thread was used, since
            // pause quit the old one; a main-thread handler is reused.
            if (handler == null || handlerThread != null) {
                handlerThread = new HandlerThread("PlaybackClock_HandlerThread");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            ticker.scheduleNext();
        }
    }

    public void pause() {
        if (!isRunning()) {
            return;
        }

        // Drops any queued tick before the segment is folded in.
        handler.removeCallbacksAndMessages(null);
        if (handlerThread != null) {
            handlerThread.quit();
        }

        accumulatedMs += segmentMs;
        running = false;
        segmentMs = 0;
    }

    /**
     * Interface definition for event callbacks
     */
    public interface PositionListener {

        /**
         * Callback when the specified interval has elapsed
         */
        void onPosition(long positionMs);
    }

    public class Ticker implements Runnable {
        public long lastTickMs = 0;
        public long referenceMs = -1;

        @Override
        public void run() {
            final long now;
            if (referenceMs == -1) {
                referenceMs = startTime;
            }
            now = System.currentTimeMillis();
            lastTickMs = now;
            // The float product is truncated by the compound assignment: 33 ms at speed 1.5 adds
            // 49, not 49.5.
            segmentMs += (now - referenceMs) * speed;
            referenceMs = now;

            // The next tick is queued before the listener is notified; once pause clears running,
            // no further tick is scheduled.
            if (running) {
                scheduleNext();
            }
            if (listener != null) {
                listener.onPosition(segmentMs + accumulatedMs);
            }
        }

        public void scheduleNext() {
            handler.postDelayed(ticker, intervalMs);
        }
    }
}
