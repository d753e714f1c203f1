// Stand-in for the EpEditor-style video editor's listener: a = progress, b = failure, c = success.
package d;

public interface e_2 {
    void a(float progress);

    void b();

    void c();
}
