// Stand-in for RxLife (h_2.c = bind to a screen): answers reach the screen only while it is not finishing.
package com.rxjava.rxlife;

import android.app.Activity;

public final class h_2 {
    final Activity activity;

    private h_2(Activity activity) {
        this.activity = activity;
    }

    public static h_2 c(Activity activity) {
        return new h_2(activity);
    }
}
