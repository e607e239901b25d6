/*
 * An injection factory that builds a ListenerRegistration from the current values of a
 * listener-set provider and an executor provider. Each get reads both providers again and returns
 * a new registration; the static create method only wraps the two providers.
 */
package ads.request;

import java.util.concurrent.Executor;

public final class ListenerRegistrationFactory implements Factory {
    public final Provider<ListenerSet> listenerProvider;
    public final Provider<Executor> executorProvider;

    public ListenerRegistrationFactory(Provider<ListenerSet> listenerProvider, Provider<Executor> executorProvider) {
        this.listenerProvider = listenerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        ListenerRegistration listenerRegistration = new ListenerRegistration(this.listenerProvider.get(), this.executorProvider.get());

        // Rejects a null result with the given message before returning it.
        Preconditions.checkNotNull(listenerRegistration, "Cannot return null from a non-@Nullable @Provides method");
        return (ListenerRegistration) listenerRegistration;
    }

    public static ListenerRegistrationFactory create(Provider<ListenerSet> listenerSetProvider, Provider<Executor> executorProvider) {
        return new ListenerRegistrationFactory(listenerSetProvider, executorProvider);
    }

}
