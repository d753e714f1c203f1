// Stand-in for the Pangle (CSJ) ad SDK's entry point: init succeeds, and its loaders have no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static boolean initSuccess;

    private TTAdSdk() {
    }

    public static void init(Context context, InitCallback callback) {
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }
}
