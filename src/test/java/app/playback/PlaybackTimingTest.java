/*
 * Checks that PlaybackClock's position moves only while it runs, and that PeriodicRepeater
 * started, stopped and started again ticks as a single chain.
 */
package app.playback;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTimingTest {

    /**
     * Sleeps in real time and advances the paused main looper by the same amount, so code reading
     * either clock sees ms pass.
     */
    static void run(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void clockAdvancesWhileStartedAndHoldsWhenPaused() throws Exception {
        PlaybackClock clock = new PlaybackClock();
        clock.start();
        assertTrue(clock.isRunning());
        run(200);
        long position = clock.getPosition();
        // Requiring only 100 after 200 ms leaves slack for timing.
        assertTrue(String.valueOf(position), position >= 100);
        clock.pause();
        assertFalse(clock.isRunning());
        run(200);
        // While paused, the position must not move at all.
        assertEquals(position, clock.getPosition());
    }

    @Test
    public void repeaterStoppedAndStartedAgainTicksOnceAnInterval() {
        int[] ticks = {0};
        PeriodicRepeater repeater = new PeriodicRepeater();
        repeater.setCallback(() -> ticks[0]++);
        repeater.start();
        repeater.stop();
        repeater.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(330));
        // Ten ticks in 330 ms is what one chain gives; a chain still queued from before stop would
        // add ticks of its own.
        assertEquals(10, ticks[0]);
    }
}
