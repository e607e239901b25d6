// Stand-in for PRDownloader com.downloader.PRDownloader: download(url, dir, file), getStatus(id), resume(id), pause(id).
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import okhttp3.OkHttpClient;

/**
 * Unlike the library, this needs no initialize(context) call and offers no cancel(id).
 */
public class PRDownloader {
    public static final OkHttpClient CLIENT = new OkHttpClient();
    public static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && request.getStatus() == Status.PAUSED) {
            request.resume();
        }
    }

    public static void pause(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && request.getStatus() == Status.RUNNING) {
            request.pause();
        }
    }
}
