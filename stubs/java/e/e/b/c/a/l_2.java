// Stand-in for Google Mobile Ads MediaContent: the media of a native ad (type only).
package e.e.b.c.a;

public interface l_2 {
}
