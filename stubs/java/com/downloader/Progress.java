// Stand-in for PRDownloader com.downloader.Progress: currentBytes = bytes downloaded, totalBytes = total bytes (-1 when unknown).
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
