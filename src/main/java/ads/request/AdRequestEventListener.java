/*
 * Turns the lifecycle callbacks of a single ad request into events on one shared EventLogger.
 * Construction counts as the start of the request: it logs AD_REQUEST, and also
 * REQUEST_IS_PREFETCH when prefetch options are given. Clicks keep a per-instance flag under the
 * object's lock, so only the first click of this request is logged as the first. Cache callbacks
 * either log a success or failure event, or first hand the logger an action describing the cached
 * ad and then log the event. Reward events are ignored.
 */
package ads.request;

import com.google.android.gms.internal.ads.zzatc;
import com.google.android.gms.internal.ads.zzva;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class AdRequestEventListener implements CacheListener,
        AdFailureListener,
        AdLoadListener,
        ImpressionListener,
        RequestInfoListener,
        AdClickListener {

    public final EventLogger eventLogger;

    /**
     * Starts false and is never reset, so each listener instance reports exactly one first click
     * for its request.
     */
    @GuardedBy("this")
    public boolean firstClickRecorded = false;

    public AdRequestEventListener(EventLogger eventLogger, @Nullable PrefetchOptions prefetchOptions) {
        this.eventLogger = eventLogger;

        eventLogger.logEvent(AdEvent.AD_REQUEST);
        if (prefetchOptions != null) {
            eventLogger.logEvent(AdEvent.REQUEST_IS_PREFETCH);
        }
    }

    @Override
    public final void onAdClicked() {
        // The read and the write of the flag share one lock; without it, two clicks arriving
        // together could both see false and both log AD_FIRST_CLICK.
        synchronized (this) {
            if (!firstClickRecorded) {
                eventLogger.logEvent(AdEvent.AD_FIRST_CLICK);
                firstClickRecorded = true;
            } else {
                eventLogger.logEvent(AdEvent.AD_SUBSEQUENT_CLICK);
            }
        }
    }

    @Override
    public final synchronized void onAdImpression() {
        eventLogger.logEvent(AdEvent.AD_IMPRESSION);
    }

    @Override
    public final void onAdLoaded() {
        eventLogger.logEvent(AdEvent.AD_LOADED);
    }

    @Override
    public final void onAdFailed(zzva error) {
        AdEvent event;
        // Error codes 1 to 7 map to specific failure events. Any other value, including 0 or a
        // negative number, falls back to the generic AD_FAILED_TO_LOAD. For example, b = 3 logs
        // AD_FAILED_TO_LOAD_NO_FILL.
        switch (error.b) {
            case 1:
                event = AdEvent.AD_FAILED_TO_LOAD_INVALID_REQUEST;
                break;
            case 2:
                event = AdEvent.AD_FAILED_TO_LOAD_NETWORK_ERROR;
                break;
            case 3:
                event = AdEvent.AD_FAILED_TO_LOAD_NO_FILL;
                break;
            case 4:
                event = AdEvent.AD_FAILED_TO_LOAD_TIMEOUT;
                break;
            case 5:
                event = AdEvent.AD_FAILED_TO_LOAD_CANCELLED;
                break;
            case 6:
                event = AdEvent.AD_FAILED_TO_LOAD_NO_ERROR;
                break;
            case 7:
                event = AdEvent.AD_FAILED_TO_LOAD_NOT_FOUND;
                break;
            default:
                event = AdEvent.AD_FAILED_TO_LOAD;
                break;
        }
        eventLogger.logEvent(event);
    }

    @Override
    public final void onRequestInfo(AdRequestInfo adRequestInfo) {
        eventLogger.update(new RequestInfoAction(adRequestInfo));
    }

    @Override
    public final void onCacheKeyRequested(boolean success) {
        eventLogger.logEvent(success ?
                AdEvent.REQUESTED_CACHE_KEY_FROM_SERVICE_SUCCEEDED :
                AdEvent.REQUESTED_CACHE_KEY_FROM_SERVICE_FAILED);
    }

    @Override
    public final void onCacheHitNotified(boolean success) {
        eventLogger.logEvent(success ?
                AdEvent.NOTIFIED_CACHE_HIT_TO_SERVICE_SUCCEEDED :
                AdEvent.NOTIFIED_CACHE_HIT_TO_SERVICE_FAILED);
    }

    @Override
    public final void onRequestSavedToCache(CachedAd cachedAd) {
        // The cached-ad action goes to the logger before the event is logged; onLoadedFromCache
        // and onPrefetchIntercepted keep the same order.
        eventLogger.update(new CacheSaveAction(cachedAd));
        eventLogger.logEvent(AdEvent.REQUEST_SAVED_TO_CACHE);
    }

    @Override
    public final void onCacheLoadFailed() {
        eventLogger.logEvent(AdEvent.REQUEST_FAILED_TO_LOAD_FROM_CACHE);
    }

    @Override
    public final void onLoadedFromCache(CachedAd cachedAd) {
        eventLogger.update(new CacheLoadAction(cachedAd));
        eventLogger.logEvent(AdEvent.REQUEST_LOADED_FROM_CACHE);
    }

    @Override
    public final void onPrefetchIntercepted(CachedAd cachedAd) {
        eventLogger.update(new PrefetchInterceptAction(cachedAd));
        eventLogger.logEvent(AdEvent.REQUEST_PREFETCH_INTERCEPTED);
    }

    @Override
    public final void onRewardEvent(zzatc reward) {

    }
}
