// Stand-in for Google Play services tasks OnCompleteListener: a() is called with the finished task.
package e.e.b.c.l;

public interface d_2<T> {
    void a(i_2<T> task);
}
