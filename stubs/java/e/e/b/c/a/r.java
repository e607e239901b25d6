// Stand-in for Google Mobile Ads VideoController: an ad without video (b() false, aspect ratio 0).
package e.e.b.c.a;

public class r {
    public float a() {
        return 0f;
    }

    public boolean b() {
        return false;
    }

    public void c(a_2 callbacks) {
    }

    public static class a_2 {
        public void a() {
        }
    }
}
