// Stand-in for PRDownloader com.downloader.request.DownloadRequest: listeners and start(); downloads with OkHttp.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Status status = Status.UNKNOWN;
    private volatile int run;
    private OnCancelListener onCancelListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        // The listener is stored, but this stub has no cancel, so nothing ever calls it;
        // PRDownloader calls onCancel after cancel(id).
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        DownloadRequest running = PRDownloader.REQUESTS.get(downloadId);
        if (running != null && running.status == Status.RUNNING) {
            return downloadId;
        }
        onDownloadListener = listener;
        PRDownloader.REQUESTS.put(downloadId, this);
        start(false);
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void resume() {
        start(true);
    }

    /** Stops the running transfer where it is; the partial file stays for resume(). */
    public void pause() {
        status = Status.PAUSED;
        if (onPauseListener != null) {
            mainHandler.post(() -> onPauseListener.onPause());
        }
    }

    private void start(boolean resume) {
        status = Status.RUNNING;
        if (onStartOrResumeListener != null) {
            mainHandler.post(() -> onStartOrResumeListener.onStartOrResume());
        }
        int current = ++run;
        Thread thread = new Thread(() -> download(resume, current), "download-" + downloadId);
        thread.setDaemon(true);
        thread.start();
    }

    // A transfer ends quietly when paused or when a later start() has taken over; one transfer writes the file at a time.
    private boolean stale(int current) {
        return status == Status.PAUSED || current != run;
    }

    private void download(boolean resume, int current) {
        File file = new File(dirPath, fileName);
        long done = resume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = PRDownloader.CLIENT.newCall(request.build()).execute()) {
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
                // Bytes go straight into the target file, and a resume continues from that file's
                // length. PRDownloader instead writes to a temporary file and renames it when the
                // download completes.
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
                            Progress progress = new Progress(done, total);
                            mainHandler.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
                if (stale(current)) {
                    return;
                }
                status = Status.COMPLETED;
            }
            mainHandler.post(() -> onDownloadListener.onDownloadComplete());
        } catch (IOException ex) {
            if (stale(current)) {
                return;
            }
            status = Status.FAILED;
            Error error = new Error(ex.toString());
            mainHandler.post(() -> onDownloadListener.onError(error));
        }
    }
}
