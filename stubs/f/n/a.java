// Stand-in for MultiDex (f.n.a.l = install): nothing to do on this host.
package f.n;

import android.content.Context;

public final class a {
    private a() {
    }

    public static void l(Context context) {
    }
}
