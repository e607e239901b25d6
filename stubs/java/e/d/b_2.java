// Stand-in for PRDownloader com.downloader.OnCancelListener: onCancel().
package e.d;

public interface b_2 {
    void a();
}
