/*
 * Reaches the main screen as the app does: it starts a local server, launches the splash and
 * follows it with TestSupport.next to MainActivity. It then checks where each button leads. Tests
 * click a view and read either the next started activity or the latest dialog from Robolectric's
 * shadows. rateDialog() opens the rate dialog from the back key or from a button. The back path's
 * Exit is checked by turning System.exit into an exception through a SecurityManager.
 */
package mv.magic.videomaker.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import app.ads.PrefsManager;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each action of the main screen, reached by a real start: the splash against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store page of this app's own package, expected both in the share text and as the data of
     * the rate dialog's view intent.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=mv.magic.videomaker";
    private StandInServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // The server is started before the splash is built and stopped after each test.
        server = TestSupport.startServer();
        main = TestSupport.next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click is read exactly once.
     */
    private String clickAndNextScreen(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startOpensHomeAfterTheInterstitialRule() {
        assertEquals(HomeActivity.class.getName(), clickAndNextScreen(R.id.iv_start));
    }

    @Test
    public void aTapOnTheWordOverAButtonReachesTheButton() {
        View button = main.findViewById(R.id.iv_start);
        // The label is taken as the button parent's second child; the assertion below checks it
        // reads Start before it is used.
        TextView word = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
        assertEquals("Start", word.getText().toString());
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Centre of the label in window coordinates, e.g. a label at (40, 300) sized 80x20 gives
        // (80, 310).
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        View root = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A real down/up pair through the decor view rather than performClick, so it checks that a
        // touch on the label is routed to the button.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Android posts the click after the up event, so the looper must run before the started
        // activity is read.
        TestSupport.idle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsOpensMyCreationScreen() {
        assertEquals(MyCreationActivity.class.getName(), clickAndNextScreen(R.id.iv_my_creation));
    }

    @Test
    public void shareOpensChooserWithAppNameAndStoreLink() {
        main.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Make your own video status with MV Video Maker. Download it here: " + STORE,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private Dialog rateDialog(int opener) {
        // Opener 0 means the back key; any other value is a view id to click on the main screen.
        if (opener == 0) main.onBackPressed();
        else main.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateUsDialogOpensStoreFromIconAndRateTextAndRemindLaterCloses() {
        for (int target : new int[]{R.id.ivIcon, R.id.imgRate}) {
            // IS_RATING is cleared each round so each target is checked on its own; both the icon
            // and the rate text must set it to true.
            PrefsManager.getInstance().put("IS_RATING", null);
            Dialog dialog = rateDialog(R.id.iv_rate_us);
            dialog.findViewById(target).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(STORE, store.getDataString());
            assertEquals(Boolean.TRUE, PrefsManager.getInstance().get("IS_RATING"));
            assertFalse(dialog.isShowing());
        }
        // Opened from the rate button, txtRemindLater reads Remind me later and only closes the
        // dialog; opened from back, the same view reads Exit.
        Dialog dialog = rateDialog(R.id.iv_rate_us);
        TextView later = dialog.findViewById(R.id.txtRemindLater);
        assertEquals("Remind me later", later.getText().toString());
        later.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOpensRateDialogWhoseExitClosesTheApp() {
        TextView exit = rateDialog(0).findViewById(R.id.txtRemindLater);
        assertEquals("Exit", exit.getText().toString());
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything so that installing this manager blocks nothing else,
        // while checkExit turns System.exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.performClick();
            // Reached only when the click returns without calling System.exit.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally, so exits behave normally again after
            // this test.
            System.setSecurityManager(before);
        }
        // Since the exit threw, a finishing activity shows that finish was called before
        // System.exit.
        assertTrue(main.isFinishing());
    }
}
