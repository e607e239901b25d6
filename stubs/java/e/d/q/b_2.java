// Stand-in for PRDownloader com.downloader.request.DownloadRequestBuilder: build().
package e.d.q;

public class b_2 {
    private final String url;
    private final String dirPath;
    private final String fileName;

    public b_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public a_2 a() {
        return new a_2(url, dirPath, fileName);
    }
}
