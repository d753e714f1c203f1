// Stand-in for the Pangle (CSJ) ad SDK's full-screen (interstitial) ad (never delivered: the stand-in has no ads).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(InteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface InteractionListener {
        void onAdClose();
    }
}
