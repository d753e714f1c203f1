// Stand-in for the Pangle (CSJ) ad SDK's express (banner) ad (never delivered: the stand-in has no ads).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
