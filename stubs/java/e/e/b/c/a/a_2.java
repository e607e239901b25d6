// Stand-in for Google Mobile Ads AdError: the error handed to a rewarded ad's "failed to show" callback.
package e.e.b.c.a;

public class a_2 {
}
