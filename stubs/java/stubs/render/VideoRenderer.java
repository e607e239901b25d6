/*
 * Stand-in for the video render engine, which this source does not contain: it writes the
 * template's sample.mp4 as the output video (the chosen images are not drawn in), on a background
 * thread, and reports back on the main thread.
 */
package stubs.render;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class VideoRenderer {

    public interface Callback {
        void onDone(String outputPath);

        void onFailed(Exception e);
    }

    public static void render(final String templateFolder, final List<String> images, final String outputPath, final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(new File(templateFolder, "sample.mp4"));
                     OutputStream out = new FileOutputStream(outputPath)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone(outputPath);
                    }
                });
            }
        }).start();
    }
}
