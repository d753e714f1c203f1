// Stand-in for XXPermissions' OnPermissionCallback: a = granted, b = denied.
package g.b.a;

import java.util.List;

public interface e_2 {
    void a(List<String> permissions, boolean all);

    default void b(List<String> permissions, boolean never) {
    }
}
