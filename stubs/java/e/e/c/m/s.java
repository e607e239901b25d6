// Stand-in for Firebase InstanceIdResult: a() is the push token.
package e.e.c.m;

public interface s {
    String a();
}
