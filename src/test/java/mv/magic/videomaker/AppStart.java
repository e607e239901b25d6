package mv.magic.videomaker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mv.magic.videomaker.activities.SplashScreenActivity;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the stand-in server, points the server
 * setting at it, launches SplashScreenActivity with storage granted as a user would, runs it until it
 * opens the next screen and prints what that screen shows. -Dstandin.data chooses other data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = TestSupport.startServer();
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("Started: " + describe(screen));
        // Gives the splash up to 100 × 100 ms, about 10 s, to start its next screen.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            TestSupport.idle(100);
        }
        android.content.Intent next = shadowOf(screen).peekNextStartedActivity();
        if (next == null) {
            System.out.println("Stays on: " + describe(screen));
        } else {
            // Robolectric only records a started activity, so the next screen is built here from
            // its Intent by class name.
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Opened: " + describe(main));
        }
        server.stop();
    }

    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree from the listing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Ids with package byte 0x7f are the app's own resources. Framework ids and NO_ID are not
        // listed, but their children are still walked.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            out.append("\n  ").append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(view.getClass().getSimpleName()).append(")");
            if (view instanceof TextView) out.append(": \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
