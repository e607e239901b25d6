// Stand-in for PRDownloader com.downloader.OnStartOrResumeListener: onStartOrResume().
package e.d;

public interface f_2 {
    void a();
}
