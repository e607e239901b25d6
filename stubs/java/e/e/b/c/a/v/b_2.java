// Stand-in for Google Mobile Ads formats.NativeAdOptions and its Builder: the options are accepted and ignored.
package e.e.b.c.a.v;

import e.e.b.c.a.s;

public class b_2 {

    public static class a_2 {
        public a_2 f(s videoOptions) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
