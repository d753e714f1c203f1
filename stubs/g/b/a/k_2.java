// Stand-in for XXPermissions: runtime permission requests answered through a headless fragment.
package g.b.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class k_2 {
    public static final int REQUEST_CODE = 1025;
    private static boolean scopedStorage;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private k_2(Activity activity) {
        this.activity = activity;
    }

    public static void k(boolean scoped) {
        scopedStorage = scoped;
    }

    public static k_2 p(Context context) {
        return new k_2((Activity) context);
    }

    public k_2 h(String... perms) {
        permissions.addAll(Arrays.asList(perms));
        return this;
    }

    public k_2 i(String[]... groups) {
        return h(flatten(groups));
    }

    public void j(e_2 callback) {
        if (d(activity, permissions.toArray(new String[0]))) {
            callback.a(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static boolean d(Context context, String... perms) {
        for (String p : perms) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean e(Context context, String[]... groups) {
        return d(context, flatten(groups));
    }

    public static void n(Activity activity, String... perms) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void o(Activity activity, String[]... groups) {
        n(activity, flatten(groups));
    }

    private static String[] flatten(String[][] groups) {
        return Arrays.stream(groups).flatMap(Arrays::stream).toArray(String[]::new);
    }

    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private e_2 callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Restored after recreation: the activity asks again itself.
                remove();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < perms.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    never |= !getActivity().shouldShowRequestPermissionRationale(perms[i]);
                }
            }
            remove();
            if (!granted.isEmpty()) callback.a(granted, granted.size() == permissions.length);
            if (!denied.isEmpty()) callback.b(denied, never);
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
