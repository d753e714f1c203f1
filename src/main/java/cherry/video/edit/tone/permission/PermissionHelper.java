package cherry.video.edit.tone.permission;

import android.app.Activity;

import g.b.a.k_2;

public final class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /** Calls onGranted once every permission is granted; a denial does nothing. */
    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        k_2.p(activity).h(permissions).j((granted, all) -> {
            if (all) callback.onGranted();
        });
    }
}
