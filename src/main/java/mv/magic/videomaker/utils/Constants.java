package mv.magic.videomaker.utils;

/**
 * Share target packages, the entry kinds sent to MainListSrc.php, and the template archive
 * password, which comes from the native library.
 */
public class Constants {

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    public static final String VIEW_ENTRY = "view";
    public static final String DOWNLOAD_ENTRY = "download";

    /**
     * Implemented in the native library loaded by MyApplication; calling it earlier throws
     * UnsatisfiedLinkError.
     */
    public static native String stringZip();

    public static final String SERVER = "http://203.0.113.10/";

    // The server setting: scheme and host that replace the address the code names, wherever a request URL is
    // built (system property "videomaker.server"; runs and tests point it at the stand-in server).
    public static String server(String url) {
        return url.replace(SERVER, System.getProperty("videomaker.server", SERVER));
    }
}
