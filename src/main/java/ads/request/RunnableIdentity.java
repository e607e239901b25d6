/*
 * A transformer that returns the given runnable unchanged, with no wrapping.
 */
package ads.request;

public final class RunnableIdentity implements RunnableTransformer {
    @Override
    public final Runnable decorate(Runnable obj) {
        return obj;
    }
}
