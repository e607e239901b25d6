// Stand-in for PRDownloader com.downloader.OnCancelListener: onCancel().
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
