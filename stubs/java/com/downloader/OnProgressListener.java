// Stand-in for PRDownloader com.downloader.OnProgressListener: onProgress(Progress).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
