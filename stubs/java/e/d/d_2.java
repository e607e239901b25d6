// Stand-in for PRDownloader com.downloader.OnPauseListener: onPause().
package e.d;

public interface d_2 {
    void a();
}
