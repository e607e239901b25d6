// Stand-in for Google Mobile Ads LoadAdError: the error of a failed load; c() is its code (3 = no fill).
package e.e.b.c.a;

public class k_2 {
    private final int code;

    public k_2(int code) {
        this.code = code;
    }

    public int c() {
        return code;
    }
}
