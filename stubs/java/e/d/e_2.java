// Stand-in for PRDownloader com.downloader.OnProgressListener: onProgress(Progress).
package e.d;

public interface e_2 {
    void a(i_2 progress);
}
