// Stand-in for Google Play services tasks Task: an already finished task that succeeded only if it holds a result;
// b() (addOnCompleteListener) calls the listener on the main thread.
package e.e.b.c.l;

import android.os.Handler;
import android.os.Looper;

public class i_2<T> {
    private final T result;

    public i_2(T result) {
        this.result = result;
    }

    public i_2<T> b(d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    public boolean n() {
        return result != null;
    }

    public T j() {
        return result;
    }
}
