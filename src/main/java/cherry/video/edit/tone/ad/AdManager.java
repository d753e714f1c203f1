/*
 * Wraps the ad SDK behind one shared instance: init starts the SDK with the application object,
 * and createAdNative returns a loader for the given context. The personalised-ads choice is stored
 * under "personalized" in AppConfig's preferences and reads true until it is set to false.
 */
package cherry.video.edit.tone.ad;

import android.content.Context;

import cherry.video.edit.tone.App;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The ad SDK's entry: its initialisation, its loaders and the stored personalised-ads choice.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getInstance(), callback);
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.createAdNative(context);
    }

    public static boolean isPersonalizedEnabled() {
        return AppConfig.prefs().getBoolean("personalized", true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        AppConfig.prefs().edit().putBoolean("personalized", enabled).apply();
    }
}
