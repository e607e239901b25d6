// Stand-in for PRDownloader com.downloader.Progress: b = bytes downloaded, c = total bytes (-1 when unknown).
package e.d;

public class i_2 {
    public long b;
    public long c;

    public i_2(long currentBytes, long totalBytes) {
        this.b = currentBytes;
        this.c = totalBytes;
    }
}
