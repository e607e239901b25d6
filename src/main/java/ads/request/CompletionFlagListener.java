/*
 * Stores the outcome of an asynchronous call in the owner's status holder, as 1 on success and -1
 * on failure; the result value and the failure cause are discarded.
 */
package ads.request;

public final class CompletionFlagListener implements Callback {
    public final FlagHolder owner;

    public CompletionFlagListener(FlagHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object obj) {
        FlagHolder.statusOf(this.owner).set(1);
    }

    @Override
    public final void onFailure(Throwable th) {
        FlagHolder.statusOf(this.owner).set(-1);
    }
}
