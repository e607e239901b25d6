/*
 * Delivers request results by posting DeliveryTask instances to an executor that wraps the given
 * Handler. A successful response first marks the request as delivered and adds a "post-response"
 * marker. An error adds "post-error", is wrapped with Response.error and is posted without a
 * completion runnable.
 */
package ads.request;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class ExecutorResponseDelivery implements ResponseDelivery {

    public final Executor executor;

    public ExecutorResponseDelivery(Handler handler) {
        // Make an Executor that just wraps the handler.
        this.executor = new HandlerExecutor(this, handler);
    }

    @Override
    public final void postResponse(Request<?> request, Response<?> response) {
        // Delegates with a null runnable, so no extra work follows delivery.
        postResponseWithCallback(request, response, null);
    }

    @Override
    public final void postError(Request<?> request, ResponseError error) {
        request.addMarker("post-error");
        Response<?> response = Response.error(error);
        this.executor.execute(new DeliveryTask(request, response, null));
    }

    @Override
    public final void postResponseWithCallback(Request<?> request, Response<?> response, Runnable runnable) {
        // Marking the request and adding the marker happen on the calling thread, before the task
        // is queued on the executor.
        request.markDelivered();
        request.addMarker("post-response");
        executor.execute(new DeliveryTask(request, response, runnable));
    }
}
