// Stand-in for PRDownloader com.downloader.OnPauseListener: onPause().
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
