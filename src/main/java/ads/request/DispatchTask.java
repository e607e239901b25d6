/*
 * A Runnable that calls dispatch on the held dispatcher each time it runs; the scheduler argument
 * is not stored.
 */
package ads.request;

public final class DispatchTask implements Runnable {
    public final Dispatcher dispatcher;

    public DispatchTask(Scheduler scheduler, Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.dispatch();
    }
}
