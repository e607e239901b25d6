/*
 * Provides the set of impression-listener registrations. The instance get always throws, so
 * callers use the static provideListeners, which delegates to ListenerModule and rejects a null
 * set through Preconditions.checkNotNull.
 */
package ads.request;

import java.util.Set;
import java.util.concurrent.Executor;

public final class ListenerSetFactory implements Factory<Set<ListenerRegistration<ImpressionListener>>> {

    @Override
    public final Set<ListenerRegistration<ImpressionListener>> get() {
        throw new UnsupportedOperationException();
    }

    public static Set<ListenerRegistration<ImpressionListener>> provideListeners(ListenerModule module, ImpressionTracker tracker, Executor executor) {
        Set<ListenerRegistration<ImpressionListener>> listeners = ListenerModule.provideImpressionListeners(tracker, executor);
        Preconditions.checkNotNull(listeners, "Cannot return null from a non-@Nullable @Provides method");
        return listeners;
    }

}
