// Stand-in for Google Mobile Ads VideoOptions and its Builder: the options are accepted and ignored.
package e.e.b.c.a;

public class s {

    public static class a_2 {
        public a_2 b(boolean startMuted) {
            return this;
        }

        public s a() {
            return new s();
        }
    }
}
