// Stand-in for PRDownloader com.downloader.Error: what went wrong with a download.
package e.d;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
