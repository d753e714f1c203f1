/*
 * Keeps one shared instance whose bound screen and refresh flag serve every load, so bindActivity
 * must come first, and a later bind moves all following loads to the new screen. Each load
 * requests a full-width banner. On success it empties the container, renders and adds every
 * returned ad, then schedules the next load.
 */
package cherry.video.edit.tone.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads express banners into containers of the bound screen; with refresh on, a shown banner is reloaded
 * every 30 seconds.
 */
public final class BannerAdManager {
    private static final BannerAdManager INSTANCE = new BannerAdManager();
    private Activity activity;
    private boolean refresh = true;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void load(ViewGroup container) {
        AdSlot slot = new AdSlot.Builder().setCodeId(AppConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(ScreenUtils.getDpWidth(activity), 0).build();
        AdManager.getInstance().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // An error leaves the container empty and schedules nothing, so the 30-second
                // cycle for that container ends here.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                container.removeAllViews();
                for (TTNativeExpressAd ad : ads) {
                    ad.render();
                    container.addView(ad.getExpressAdView());
                }
                if (refresh) {
                    // refresh is read each time a load succeeds, so setRefresh(false) stops the
                    // cycle after the next success.
                    container.postDelayed(() -> load(container), 30_000);
                }
            }
        });
    }
}
