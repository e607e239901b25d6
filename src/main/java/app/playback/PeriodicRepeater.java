package app.playback;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * PeriodicRepeater is a handy class that runs a given callback at specified time intervals.
 */
public class PeriodicRepeater {

    /**
     * Callback is used to return the onTick event to the calling adapter
     */
    public Callback callback;

    /**
     * RepeatTask is the underlying <code>Runnable</code> that is being executed by the <code>Handler</code>
     */
    public RepeatTask repeatTask;

    /**
     * Internal handler used to handle messaging between the scheduler and the main thread
     */
    public Handler handler;

    public HandlerThread handlerThread;

    /**
     * Flag that indicates the current state of the scheduler
     */
    public volatile boolean running = false;

    /**
     * 1000 / 33 gives about 30 ticks per second.
     */
    public int intervalMs = 33; // ~30fps

    public boolean useThread = false;

    /**
     * Constructs a new instance of the repeater
     */
    public PeriodicRepeater() {
        this(true);
    }

    /**
     * Constructs a new instance of the repeater, whether it runs in the main thread, or a handler thread
     *
     * @param runInMainThread <b>true</b> to use the main thread for handling events,
     *                        <b>false</b> if a separate handler thread should be used
     */
    public PeriodicRepeater(boolean runInMainThread) {
        repeatTask = new RepeatTask();

        if (runInMainThread) {
            // Handler() binds to the Looper of the constructing thread, so this mode runs on
            // whichever thread created the repeater.
            handler = new Handler();
        } else {
            useThread = true;
        }
    }

    /**
     * Sets the <code>Callback</code> that will handle the timer events
     *
     * @param callback the specified <code>Callback</code>
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sets the specified interval to invoke the callback
     *
     * @param ms the desired callback interval in milliseconds
     */
    public void setIntervalMs(int ms) {
        intervalMs = ms;
    }

    /**
     * Starts the repeater with the current stored interval and callback
     */
    public void start() {
        // A second start while running is ignored.
        if (!running) {
            running = true;
            if (useThread) {
                // A new thread is made on each start, because stop quits the previous one and a
                // quit looper cannot run again.
                handlerThread = new HandlerThread("ExoMedia_Repeater_HandlerThread");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            repeatTask.scheduleNext();
        }
    }

    /**
     * Stops the repeater timer
     */
    public void stop() {
        // Pending ticks are removed first. Clearing running also stops a tick that is in progress
        // from rescheduling.
        if (handler != null) {
            handler.removeCallbacks(repeatTask);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        running = false;
    }

    /**
     * Interface definition for event callbacks
     */
    public interface Callback {

        /**
         * Callback when the specified interval has elapsed
         */
        void onTick();
    }

    public class RepeatTask implements Runnable {
        @Override
        public void run() {
            // The next delay starts only after the callback returns, so a slow callback stretches
            // the period.
            if (callback != null) {
                callback.onTick();
            }

            if (running) {
                scheduleNext();
            }
        }

        public void scheduleNext() {
            handler.postDelayed(repeatTask, intervalMs);
        }
    }
}
