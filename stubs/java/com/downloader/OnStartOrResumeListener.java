// Stand-in for PRDownloader com.downloader.OnStartOrResumeListener: onStartOrResume().
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
