// Stand-in for PRDownloader com.downloader.request.DownloadRequest: listeners and start(); downloads with OkHttp.
package e.d.q;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import e.d.b_2;
import e.d.c_2;
import e.d.d_2;
import e.d.e_2;
import e.d.f_2;
import e.d.g_2;
import e.d.i_2;
import e.d.k_2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class a_2 {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile k_2 status = k_2.UNKNOWN;
    private volatile int run;
    private b_2 onCancelListener;
    private d_2 onPauseListener;
    private e_2 onProgressListener;
    private f_2 onStartOrResumeListener;
    private c_2 onDownloadListener;

    a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public a_2 C(b_2 listener) {
        onCancelListener = listener;
        return this;
    }

    public a_2 D(d_2 listener) {
        onPauseListener = listener;
        return this;
    }

    public a_2 E(e_2 listener) {
        onProgressListener = listener;
        return this;
    }

    public a_2 F(f_2 listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public int K(c_2 listener) {
        a_2 running = g_2.REQUESTS.get(downloadId);
        if (running != null && running.status == k_2.RUNNING) {
            return downloadId;
        }
        onDownloadListener = listener;
        g_2.REQUESTS.put(downloadId, this);
        start(false);
        return downloadId;
    }

    public k_2 getStatus() {
        return status;
    }

    public void resume() {
        start(true);
    }

    /** Stops the running transfer where it is; the partial file stays for resume(). */
    public void pause() {
        status = k_2.PAUSED;
        if (onPauseListener != null) {
            mainHandler.post(() -> onPauseListener.a());
        }
    }

    private void start(boolean resume) {
        status = k_2.RUNNING;
        if (onStartOrResumeListener != null) {
            mainHandler.post(() -> onStartOrResumeListener.a());
        }
        int current = ++run;
        Thread thread = new Thread(() -> download(resume, current), "download-" + downloadId);
        thread.setDaemon(true);
        thread.start();
    }

    // A transfer ends quietly when paused or when a later start() has taken over; one transfer writes the file at a time.
    private boolean stale(int current) {
        return status == k_2.PAUSED || current != run;
    }

    private void download(boolean resume, int current) {
        File file = new File(dirPath, fileName);
        long done = resume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = g_2.CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            if (response.code() != 206) {
                done = 0;
            }
            ResponseBody body = response.body();
            long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
            synchronized (this) {
                if (stale(current)) {
                    return;
                }
                new File(dirPath).mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (stale(current)) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        if (onProgressListener != null) {
                            i_2 progress = new i_2(done, total);
                            mainHandler.post(() -> onProgressListener.a(progress));
                        }
                    }
                }
                if (stale(current)) {
                    return;
                }
                status = k_2.COMPLETED;
            }
            mainHandler.post(() -> onDownloadListener.a());
        } catch (IOException ex) {
            if (stale(current)) {
                return;
            }
            status = k_2.FAILED;
            e.d.a_2 error = new e.d.a_2(ex.toString());
            mainHandler.post(() -> onDownloadListener.b(error));
        }
    }
}
