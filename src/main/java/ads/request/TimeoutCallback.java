/*
 * A callback that receives whether an operation succeeded and a ping time in milliseconds.
 */
package ads.request;

public interface TimeoutCallback {
    void onResult(boolean success, long pingTimeMillis);
}
