package mv.magic.videomaker;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Lets the main looper run while the app's network threads answer. */
public class TestSupport {

    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
