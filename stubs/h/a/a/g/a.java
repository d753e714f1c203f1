// Stand-in for the RxJava observer the project subscribes with (f = next, b = complete).
package h.a.a.g;

public interface a<T> {
    void f(T value);

    void onError(Throwable e);

    void b();
}
