// Stand-in for PRDownloader com.downloader.OnDownloadListener: onDownloadComplete() and onError(Error).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
