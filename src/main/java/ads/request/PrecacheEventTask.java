/*
 * A Runnable that reports a finished precache. It builds a map with the event name
 * "precacheComplete", the source URL, the cached URL and the total duration, and passes it to the
 * owner's dispatcher under the name "onPrecacheEvent".
 */
package ads.request;

import java.util.HashMap;
import java.util.Map;

public final class PrecacheEventTask implements Runnable {
    public final PrecacheController owner;
    public final String srcUrl;
    public final String cachedUrl;
    public final long duration;

    public PrecacheEventTask(PrecacheController owner, String srcUrl, String cachedUrl, long duration) {
        this.owner = owner;
        this.srcUrl = srcUrl;
        this.cachedUrl = cachedUrl;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Map map = new HashMap();
        map.put("event", "precacheComplete");
        map.put("src", this.srcUrl);
        map.put("cachedSrc", this.cachedUrl);
        // The duration is sent as a decimal string, so 1500 becomes "1500", and every value in the
        // map is a String.
        map.put("totalDuration", Long.toString(this.duration));
        PrecacheController.dispatchEvent(this.owner, "onPrecacheEvent", map);
    }
}
