/*
 * Turns an ExecutionException into a future that has already failed with the exception's cause, so
 * callers see the underlying error instead of the wrapper.
 */
package ads.request;

import java.util.concurrent.ExecutionException;

public final class ExecutionFailureUnwrapper implements ExceptionConverter {
    public static final ExceptionConverter instance = new ExecutionFailureUnwrapper();

    @Override
    public final ListenableFuture unwrap(Object input) {
        // The input must be an ExecutionException; any other type throws ClassCastException.
        return Futures.immediateFailedFuture(((ExecutionException) input).getCause());
    }

}
