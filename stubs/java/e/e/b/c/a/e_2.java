// Stand-in for Google Mobile Ads AdRequest and its Builder: an empty request passed to the load calls.
package e.e.b.c.a;

public class e_2 {

    public static class a_2 {
        public e_2 d() {
            return new e_2();
        }
    }
}
