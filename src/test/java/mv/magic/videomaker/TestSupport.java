package mv.magic.videomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Lets the main looper run while the app's network threads answer; joins screens as the app starts them. */
public class TestSupport {

    /**
     * Network threads answer in real time, so the looper is advanced 10 ms for every 10 ms slept
     * to keep pace. The final idle runs whatever became due. An interrupt ends the wait early.
     */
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

    public static void idleUntil(BooleanSupplier done) {
        // Waits at most 100 × 100 ms, about 10 s, and returns silently on timeout, so callers
        // assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle(100);
    }

    /** Starts the stand-in server and points the server setting at it; storage granted and a device id, as on a device. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.fromDefaultData();
        // The base address from start() goes into the property that tests read back as the server
        // address.
        System.setProperty("videomaker.server", server.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        return server;
    }

    /** The Intent of the next screen the app starts (the looper runs until it does). */
    public static Intent awaitStarted(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // get, unlike peek, consumes the Intent, so the next call waits for the screen after it.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen, which must be of that class, built from the Intent that started it. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = awaitStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The called screen has finished: its result goes back to the caller. */
    public static void done(Activity caller, Activity called) {
        // The called screen's own Intent is passed as the request, so the result is matched to the
        // call that started it.
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }
}
