// Stand-in for RxHttp's entry point (l.f.i.p.n = a request to a path of the base URL); init sets that base URL.
package l.f.i;

public final class p {
    static String baseUrl = "";

    private p() {
    }

    public static void init(String url) {
        baseUrl = url;
    }

    public static r n(String path) {
        return new r(baseUrl + path);
    }
}
