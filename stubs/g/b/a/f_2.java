// Stand-in for XXPermissions' Permission: a.a is Permission.Group.STORAGE.
package g.b.a;

import android.Manifest;

public final class f_2 {
    public static final class a {
        public static final String[] a = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
