/*
 * A Runnable that asks ViewAnimator to schedule another check of the same view and callback with
 * one fewer retry; a task created with retries 3 passes 2.
 */
package ads.request;

import android.view.View;

public final class ViewAnimateTask implements Runnable {
    public final ViewAnimator owner;
    public final View view;
    public final ViewCallback callback;
    public final int retries;

    public ViewAnimateTask(ViewAnimator owner, View view, ViewCallback callback, int retries) {
        this.owner = owner;
        this.view = view;
        this.callback = callback;
        this.retries = retries;
    }

    @Override
    public final void run() {
        ViewAnimator.scheduleCheck(this.owner, this.view, this.callback, this.retries - 1);
    }
}
