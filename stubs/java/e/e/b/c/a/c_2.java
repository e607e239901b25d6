// Stand-in for Google Mobile Ads AdListener: no-op callbacks the app overrides (clicked, left application, closed,
// loaded, failed to load, opened).
package e.e.b.c.a;

public class c_2 {
    public void x() {
    }

    public void j() {
    }

    public void f() {
    }

    public void k() {
    }

    public void h(k_2 error) {
    }

    public void l() {
    }
}
