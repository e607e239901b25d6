// Stand-in for PRDownloader com.downloader.Status: the state of a download id.
package e.d;

public enum k_2 {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
