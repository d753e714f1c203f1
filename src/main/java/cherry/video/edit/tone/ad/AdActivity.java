package cherry.video.edit.tone.ad;

import android.content.Intent;

import cherry.video.edit.tone.base.BaseActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import com.hjq.permissions.XXPermissions;

/**
 * A screen that shows interstitial ads: at most one per adIntervalMillis, none while ads are hidden.
 */
public abstract class AdActivity extends BaseActivity {
    public static long lastAdShowTime;
    public static long lastAdCloseTime;
    public static boolean isFirstLaunch = true;
    public static long adIntervalMillis = 60 * 1000;

    /** onInterstitialAdFinished follows at once, or once the ad has closed or failed to load. */
    protected void showInterstitialAd() {
        if (AppConfig.hideAd || System.currentTimeMillis() - lastAdCloseTime < adIntervalMillis) {
            onInterstitialAdFinished();
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(AppConfig.getSplashCodeId()).build();
        AdManager.getInstance().createAdNative(this).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onInterstitialAdFinished();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    lastAdCloseTime = System.currentTimeMillis();
                    onInterstitialAdFinished();
                });
                lastAdShowTime = System.currentTimeMillis();
                ad.showFullScreenVideoAd(AdActivity.this);
            }
        });
    }

    protected void onInterstitialAdFinished() {
    }

    /** Run when the user comes back from the permission settings page. */
    protected void checkPermissionAndExtract() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            checkPermissionAndExtract();
        }
    }
}
