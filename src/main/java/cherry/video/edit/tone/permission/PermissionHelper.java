package cherry.video.edit.tone.permission;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;

public final class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /** Calls onGranted once every permission is granted; a denial does nothing. */
    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request((granted, all) -> {
            if (all) callback.onGranted();
        });
    }
}
