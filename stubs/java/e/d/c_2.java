// Stand-in for PRDownloader com.downloader.OnDownloadListener: onDownloadComplete() and onError(Error).
package e.d;

public interface c_2 {
    void a();

    void b(a_2 error);
}
