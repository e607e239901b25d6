/*
 * Tests FullScreenActivity, the template preview, against the local test server. It covers sample
 * playback and looping, and the view and download entries the server records. Create and Share are
 * checked both with a template already extracted and with one that must be downloaded and
 * extracted first. Further tests cover PRDownloader ids kept per template, extraction with the
 * template's zip password, failure toasts and the offline dialog. open builds a HomeItem from
 * entry id minus one of the server's templates JSON and starts the activity with it, and extracted
 * writes one-byte files so the template looks already extracted. Each test starts with external
 * storage mounted, AD_TYPE google_fb and a token set.
 */
package mv.magic.videomaker.activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ads.PathHelper;
import app.ads.PrefsManager;
import app.video.core.model.HomeItem;
import com.afollestad.materialdialogs.MaterialDialog;
import com.downloader.PRDownloader;
import com.downloader.Status;
import mv.magic.videomaker.R;
import mv.magic.videomaker.TestSupport;
import mv.magic.videomaker.player.ui.widget.VideoView;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    /**
     * Set per test; base keeps the address startServer put into videomaker.server, which ends in a
     * slash since paths are appended to it.
     */
    StandInServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        base = System.getProperty("videomaker.server");
        // Mounted storage is needed for the themes folder to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrefsManager.getInstance().put("AD_TYPE", "google_fb");
        PrefsManager.getInstance().put("pref_token", "token1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The template as the Home list hands it to FullScreenOpener. */
    FullScreenActivity open(int id) {
        // Ids are 1-based, so id 1 reads array element 0.
        JsonObject t = server.data.getAsJsonArray("templates").get(id - 1).getAsJsonObject();
        HomeItem item = new HomeItem();
        item.setId(t.get("ID").getAsString());
        item.setEffectName(t.get("EffectName").getAsString());
        // File names in the data are relative; the server serves them under files/.
        item.setEffectSample(base + "files/" + t.get("EffectSample").getAsString());
        String zip = t.get("EffectZip").getAsString();
        // An empty EffectZip stays empty instead of becoming a bare files/ URL.
        item.setEffectZip(zip.isEmpty() ? "" : base + "files/" + zip);
        item.setVideoW(t.get("VideoW").getAsString());
        item.setVideoH(t.get("VideoH").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class);
        // width is passed beside the item, both taken from VideoW.
        intent.putExtra("width", item.getVideoW());
        intent.putExtra("mList", item);
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
    }

    /** Template 2, already extracted: its folder with sample.mp4 and two slot images. */
    File extracted(FullScreenActivity activity) throws Exception {
        // The folder name is template plus the id; the files hold one byte each, as only their
        // presence matters.
        File folder = folder(activity, "template2");
        folder.mkdirs();
        for (String name : new String[]{"sample.mp4", "image_1.png", "image_2.png"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        return folder;
    }

    File folder(FullScreenActivity activity, String name) {
        return new File(PathHelper.getThemesDirectory(activity), name);
    }

    static Intent waitForStart(FullScreenActivity activity) {
        // Up to 200 passes of at least 20 ms each, since downloads and extraction run off the main
        // thread.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            TestSupport.idle(20);
        }
        // getNextStartedActivity also removes the Intent, and returns null if no screen was
        // started in time.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertShares(Intent share, File sample, String targetPackage) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(sample), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // targetPackage null means the share must have no package set.
        assertEquals(targetPackage, share.getPackage());
    }

    @Test
    public void previewPlaysTheSampleLoopsAndSendsAViewEntry() {
        FullScreenActivity activity = open(1);
        VideoView video = activity.videoView;
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(base + "files/sample2.mp4", shadow.getVideoURIString());
        // The prepared and completion listeners are called by hand to drive those player events.
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        video.seekTo(15000);
        // Completion after a seek to 15000 must rewind to 0 and start again, which is the loop.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(0, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The view entry is sent by a request off the main thread, so this waits until the server
        // has recorded any entry.
        for (int i = 0; i < 100 && server.entries.isEmpty(); i++) TestSupport.idle(20);
        // Entries are keyed by template name; Template 1 must have exactly one view.
        assertEquals("[view]", String.valueOf(server.entries.get("Template 1")));
    }

    @Test
    public void createOpensImageSelectWithTheExtractedTemplate() throws Exception {
        FullScreenActivity activity = open(2);
        File folder = extracted(activity);
        activity.findViewById(R.id.imgCreate).performClick();
        // Template 2 is already on disk, so nothing downloads and the next screen starts within
        // the click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), next.getComponent().getClassName());
        HomeItem sent = (HomeItem) next.getSerializableExtra("mList");
        assertEquals("Template 2", sent.getEffectName());
        assertEquals(folder.getPath(), sent.getLocalPath());
        // The preview closes itself when it hands over.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createDownloadsExtractsAndOpensImageSelect() {
        FullScreenActivity activity = open(1);
        activity.findViewById(R.id.imgCreate).performClick();
        // Template 1 is not on disk, so Create opens the download dialog titled with the template
        // name.
        assertTrue(activity.downloadDialog.isShowing());
        assertEquals("Template 1", ((TextView) activity.downloadView.findViewById(R.id.tv_title)).getText().toString());
        List<String> texts = new ArrayList<>();
        // Records every text progressText receives, in order, so the percent sequence can be
        // checked once the next screen starts.
        activity.progressText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });

        Intent next = waitForStart(activity);
        assertEquals(ImageSelectActivity.class.getName(), next.getComponent().getClassName());
        File folder = folder(activity, "template1");
        assertEquals(folder.getPath(), ((HomeItem) next.getSerializableExtra("mList")).getLocalPath());
        // The zip is deleted after extraction; only the folder remains.
        assertFalse(folder(activity, "template1.zip").exists());
        assertEquals("[download]", String.valueOf(server.entries.get("Template 1")));
        assertFalse(activity.downloadDialog.isShowing());
        // Progress: percent of the bytes, up to 100%, then "Done" once extracted.
        assertEquals(100, ((ProgressBar) activity.downloadView.findViewById(R.id.progressShare)).getProgress());
        assertEquals("Done", texts.get(texts.size() - 1));
        // The first text is a whole percent such as 37%, and 100% must appear among them.
        assertTrue(texts.toString(), texts.get(0).matches("\\d+%") && texts.contains("100%"));
        // The extracted folder is the template ImageSelectActivity reads: three slot images.
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, next).setup().get();
        // Template 1's archive holds three slot images, which ImageSelectActivity reads from the
        // folder.
        assertEquals(3, select.items.size());
    }

    @Test
    public void theDownloadIdIsKeptPerTemplateAPausedDownloadResumesARunningOneIsLeftAlone() {
        FullScreenActivity activity = open(1);
        activity.findViewById(R.id.imgCreate).performClick();
        // The id PRDownloader gave the first tap's download, looked up in downloadList by the
        // template name.
        int id = activity.findItemId(activity.downloadList, "Template 1", false);
        PRDownloader.pause(id);
        assertEquals(Status.PAUSED, PRDownloader.getStatus(id));
        // A tap on a paused download resumes that same id instead of starting another.
        activity.findViewById(R.id.imgCreate).performClick();
        assertEquals(Status.RUNNING, PRDownloader.getStatus(id));
        // A tap while the download is running leaves it as it is.
        activity.findViewById(R.id.imgCreate).performClick();
        // Each tap adds a "Template 1D" entry; only the first one's download was queued, so only it holds the id.
        assertEquals(id, activity.downloadList.get(0).getProgress());
        assertEquals(-1, activity.downloadList.get(1).getProgress());
        assertEquals(-1, activity.downloadList.get(2).getProgress());
        // The single download still completes and extracts into template1.
        assertEquals(ImageSelectActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertTrue(new File(folder(activity, "template1"), "sample.mp4").exists());
    }

    @Test
    public void extractsWithTheZipPasswordOnly() throws Exception {
        FullScreenActivity activity = open(1);
        // Builds an encrypted zip with a password other than the template's, holding
        // other/sample.mp4, inside the themes folder.
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        params.setFileNameInZip("other/sample.mp4");
        new File(PathHelper.getThemesDirectory(activity)).mkdirs();
        new ZipFile(folder(activity, "other.zip"), "wrong-password".toCharArray())
                .addFile(new File("stubs/server/files/sample1.mp4"), params);

        // Template 1 still extracts with its own password, while the zip with the wrong password
        // produces no other folder.
        activity.findViewById(R.id.imgCreate).performClick();
        waitForStart(activity);
        assertTrue(new File(folder(activity, "template1"), "sample.mp4").exists());
        assertFalse(folder(activity, "other").exists());
    }

    @Test
    public void shareSendsTheSampleFileDownloadingItFirstIfNeeded() throws Exception {
        FullScreenActivity activity = open(2);
        File folder = extracted(activity);
        activity.findViewById(R.id.imgShare).performClick();
        // Template 2 is on disk, so Share starts at once with its sample.mp4 and no package.
        assertShares(shadowOf(activity).getNextStartedActivity(), new File(folder, "sample.mp4"), null);

        activity = open(1);
        // Template 1 is not on disk, so Share waits for download and extraction and then sends the
        // extracted sample.
        activity.findViewById(R.id.imgShare).performClick();
        assertShares(waitForStart(activity), new File(folder(activity, "template1"), "sample.mp4"), null);
    }

    @Test
    public void whatsAppGetsTheSampleFileOrSaysItIsMissing() throws Exception {
        FullScreenActivity activity = open(2);
        File sample = new File(extracted(activity), "sample.mp4");
        activity.findViewById(R.id.imgWhatsappp).performClick();
        // The direct share targets the messaging app's package.
        assertShares(shadowOf(activity).getNextStartedActivity(), sample, "com.whatsapp");

        // With checkActivities on, Robolectric fails startActivity when nothing resolves the
        // Intent, which drives the app into its missing-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imgWhatsappp).performClick();
        assertEquals("Please install WhatsApp App", ShadowToast.getTextOfLatestToast());
        // Switched off again so later starts need no resolving activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Not yet extracted: downloaded first, then shared as Share does.
        activity = open(1);
        activity.findViewById(R.id.imgWhatsappp).performClick();
        // After downloading, it shares the way Share does, with no package set.
        assertShares(waitForStart(activity), new File(folder(activity, "template1"), "sample.mp4"), null);
    }

    @Test
    public void createSaysWhenTheDownloadFailsOrTheTemplateHasNoArchive() {
        FullScreenActivity activity = open(1);
        // The server no longer has Template 1's archive: it answers 404.
        server.data.getAsJsonArray("templates").get(0).getAsJsonObject().addProperty("EffectZip", "gone.zip");
        // The tap starts a download of the now-missing archive.
        activity.findViewById(R.id.imgCreate).performClick();
        // Waits up to about 2 s for the first toast.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) TestSupport.idle(20);
        assertEquals("Downloading Failed Please try again", ShadowToast.getTextOfLatestToast());
        // After the failure the progress text is cleared, the bar returns to 0 and the list
        // entry's progress is 0.
        assertEquals("", activity.progressText.getText().toString());
        assertEquals(0, ((ProgressBar) activity.downloadView.findViewById(R.id.progressShare)).getProgress());
        assertEquals(0, activity.downloadList.get(0).getProgress());

        // Template 23 gives the not-available toast at once, with no wait for any download.
        activity = open(23);
        activity.findViewById(R.id.imgCreate).performClick();
        assertEquals("Your Video Is not Avilable.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArchiveThatDoesNotExtractSaysTheDownloadFailed() {
        // The server hands a video where the archive should be: create and share stop at the failure text.
        server.data.getAsJsonArray("templates").get(0).getAsJsonObject().addProperty("EffectZip", "sample1.mp4");
        // Create and Share each fetch the bad archive. The wait ends at a toast or at a started
        // screen, so a screen started by mistake is caught by assertNull.
        for (int button : new int[]{R.id.imgCreate, R.id.imgShare}) {
            // Clears the previous button's toast so the wait sees only this one.
            ShadowToast.reset();
            FullScreenActivity activity = open(1);
            activity.findViewById(button).performClick();
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && shadowOf(activity).peekNextStartedActivity() == null; i++) TestSupport.idle(20);
            assertEquals("Downloading Failed Please try again", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void offlineViewEntryShowsNoInternetDialogWhoseOkClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network before opening, so the view entry sent on prepare cannot go out.
        shadowOf(cm).setActiveNetworkInfo(null);
        FullScreenActivity activity = open(1);
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(null);
        // Cast to the appcompat AlertDialog to reach its positive button; it must also be a
        // MaterialDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        // No view request may have reached MainListSrc.php.
        assertNull(server.lastRequest("MainListSrc.php"));
    }
}
