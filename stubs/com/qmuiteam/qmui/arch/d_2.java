// Stand-in for QMUI's QMUISwipeBackActivityManager: init only keeps the application.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class d_2 {
    private static Application application;

    public static void d(Application app) {
        application = app;
    }
}
