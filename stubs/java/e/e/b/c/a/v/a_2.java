// Stand-in for Google Mobile Ads formats.NativeAd: holds only its nested Image type (b_2, a() = the drawable).
package e.e.b.c.a.v;

import android.graphics.drawable.Drawable;

public abstract class a_2 {

    public abstract static class b_2 {
        public abstract Drawable a();
    }
}
