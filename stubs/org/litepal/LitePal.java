// Stand-in for LitePal (an ORM no code of this app queries).
package org.litepal;

import android.content.Context;

public final class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
    }
}
