/*
 * A concrete future that relies on its base class to turn a failure of the given exception type
 * into a value produced by the fallback function. applyFallback calls that function with the
 * caught exception, and setValue completes this future with the value it returns.
 */
package ads.request;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class FallbackFuture<V, X extends Throwable> extends AbstractFallbackFuture {
    public FallbackFuture(ListenableFuture<? extends V> future, Class<X> exceptionType, Function<? super X, ? extends V> fallback) {
        super(future, exceptionType, fallback);
    }

    @Override
    public final void setValue(@NullableDecl Object value) {
        set((V) value);
    }

    @Override
    @NullableDecl
    public final Object applyFallback(Object fallbackFunction, Throwable exception) {
        return ((Function) fallbackFunction).apply(exception);
    }
}
