// Stand-in for PRDownloader com.downloader.PRDownloader: download(url, dir, file), getStatus(id), resume(id), pause(id).
package e.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class g_2 {
    public static final OkHttpClient CLIENT = new OkHttpClient();
    public static final Map<Integer, e.d.q.a_2> REQUESTS = new ConcurrentHashMap<>();

    public static e.d.q.b_2 a(String url, String dirPath, String fileName) {
        return new e.d.q.b_2(url, dirPath, fileName);
    }

    public static k_2 b(int downloadId) {
        e.d.q.a_2 request = REQUESTS.get(downloadId);
        return request == null ? k_2.UNKNOWN : request.getStatus();
    }

    public static void c(int downloadId) {
        e.d.q.a_2 request = REQUESTS.get(downloadId);
        if (request != null && request.getStatus() == k_2.PAUSED) {
            request.resume();
        }
    }

    public static void d(int downloadId) {
        e.d.q.a_2 request = REQUESTS.get(downloadId);
        if (request != null && request.getStatus() == k_2.RUNNING) {
            request.pause();
        }
    }
}
