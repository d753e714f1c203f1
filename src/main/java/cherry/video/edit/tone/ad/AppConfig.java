package cherry.video.edit.tone.ad;

import android.content.Context;
import android.content.SharedPreferences;

import cherry.video.edit.tone.App;
import cherry.video.edit.tone.R;

/**
 * Ad switches set from the config server, and the ids it sends, kept in SharedPreferences.
 */
public final class AppConfig {
    public static final String UMENG_APP_KEY = "umeng-app-key";

    public static boolean hideAd;
    public static int adMode;

    private AppConfig() {
    }

    static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setAppName(String appName) {
        put("appName", appName);
    }

    public static void setHuaweiId(String id) {
        put("huawei", id);
    }

    public static void setVivoId(String id) {
        put("vivo", id);
    }

    public static void setXiaomiId(String id) {
        put("xiaomi", id);
    }

    public static void setOppoId(String id) {
        put("oppo", id);
    }

    public static void setThreeId(String id) {
        put("three", id);
    }

    /** The stored app name, which keys the ad config; "1" until one is stored. */
    public static String getConfigKey() {
        return prefs().getString("appName", "1");
    }

    /** The stored id of the store that R.string.channel names; any other channel takes the "three" id. */
    public static String getSplashCodeId() {
        String channel = App.getInstance().getString(R.string.channel);
        switch (channel) {
            case "huawei":
            case "vivo":
            case "xiaomi":
            case "oppo":
                return prefs().getString(channel, "");
            default:
                return prefs().getString("three", "");
        }
    }
}
