/*
 * Checks the preview of one saved video. open() saves two files with
 * MyCreationActivityTest.saveVideos, keeps the first in path, and builds the preview with it in a
 * HomeItem under the mList extra. Tests cover looping playback through ShadowVideoView's
 * listeners, the three share buttons, delete and back, and which labels are shown. Each test calls
 * open() before reading path, since open() writes the files and sets the field.
 */
package mv.magic.videomaker.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.PrefsManager;
import app.video.core.model.HomeItem;
import mv.magic.videomaker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationPreviewTest {

    /**
     * Set by open() and read by the assertions that follow it.
     */
    String path;

    MyCreationPreview open() throws IOException {
        path = MyCreationActivityTest.saveVideos(2).get(0);
        PrefsManager.getInstance().put("AD_TYPE", "fb"); // as the splash stores it
        HomeItem item = new HomeItem();
        item.setPath(path);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCreationPreview.class).putExtra("mList", item);
        return Robolectric.buildActivity(MyCreationPreview.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoAndRestartsItAtTheEnd() throws IOException {
        MyCreationPreview preview = open();
        ShadowVideoView video = shadowOf(preview.videoView);
        assertEquals(path, video.getVideoURIString());
        // Calling the prepared listener starts playback; the completion listener then plays the
        // end, and the state must be START again, so the video restarts.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getPrevVideoState());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void whatsAppAndFacebookShareTheFileToThatAppOrSayItIsNotInstalled() throws IOException {
        // Each row holds a button id, the target package and the toast expected while that package
        // is absent.
        Object[][] apps = {{R.id.imgWhatsapp, "com.whatsapp", "WhatsApp is not installed"},
                {R.id.imgFb, "com.facebook.katana", "Facebook is not installed"}};
        for (Object[] app : apps) {
            MyCreationPreview preview = open();
            preview.findViewById((int) app[0]).performClick();
            // Before the package is installed, the click starts nothing and only shows the toast.
            assertNull(shadowOf(preview).getNextStartedActivity());
            assertEquals(app[2], ShadowToast.getTextOfLatestToast());

            PackageInfo info = new PackageInfo();
            info.packageName = (String) app[1];
            // Once the shadow package manager knows the package, the same click sends the file's
            // Uri as a stream to that package.
            shadowOf(preview.getPackageManager()).installPackage(info);
            preview.findViewById((int) app[0]).performClick();
            Intent share = shadowOf(preview).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(app[1], share.getPackage());
            assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void moreSharesTheFileThroughAnyApp() throws IOException {
        MyCreationPreview preview = open();
        preview.findViewById(R.id.imgMore).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // No package is set, so the system chooses the app that receives the share.
        assertNull(share.getPackage());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheFileAndCloses() throws IOException {
        MyCreationPreview preview = open();
        preview.findViewById(R.id.imgDelete).performClick();
        assertFalse(new File(path).exists());
        assertEquals("Successfully Delete", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void showsOnlyTheWordsOfItsOwnButtons() throws IOException {
        List<String> words = new ArrayList<>();
        collectShownWords(open().getWindow().getDecorView(), words);
        // Order follows the depth-first walk over the layout.
        assertEquals(Arrays.asList("Back", "WhatsApp", "Facebook", "More", "Delete"), words);
    }

    static void collectShownWords(View view, List<String> words) {
        // a button's word is the TextView without an id beside it (adSpace has one)
        if (view instanceof TextView && view.getId() == View.NO_ID && view.isShown()) words.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectShownWords(((ViewGroup) view).getChildAt(i), words);
    }

    @Test
    public void backLeaves() throws IOException {
        MyCreationPreview preview = open();
        // Back only finishes the preview.
        preview.findViewById(R.id.imgBack).performClick();
        assertTrue(preview.isFinishing());
    }
}
