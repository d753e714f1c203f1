/*
 * Runs the launch screen. It reads a config model into AppConfig and AdActivity statics: whether
 * ads are hidden, the ad mode and the ad interval. After a short delay it either shows a
 * full-screen splash ad in splash_container or goes straight to MainActivity. Control runs
 * initView, then loadAppConfig or loadAdConfig, then scheduleSplash, initAdSdk and loadSplashAd2.
 * Both config loaders share one retry counter, and AppConfig.hideAd must be settled before
 * initAdSdk reads it. The ad close, render-fail and load-fail callbacks all end in jumpToMain,
 * which starts MainActivity and closes this screen.
 */
package cherry.video.edit.tone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ad.AdActivity;
import cherry.video.edit.tone.ad.AdManager;
import cherry.video.edit.tone.ad.AppConfig;
import cherry.video.edit.tone.ad.ScreenUtils;
import cherry.video.edit.tone.base.BaseActivity;
import cherry.video.edit.tone.entity.AdConfigModel;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import h.a.a.g.a;
import l.f.i.p;
import l.f.i.r;

public class LauncherActivity extends BaseActivity {

    /**
     * Filled in by LauncherActivity_ViewBinding; it hosts the splash ad view and is emptied in
     * jumpToMain before this screen finishes.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // Brought back to front from the background: do not show the splash again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // These statics outlive this activity, so a fresh launch resets the ad timestamps to 0
            // and sets isFirstLaunch before any config is read.
            AdActivity.lastAdShowTime = 0L;
            AdActivity.lastAdCloseTime = 0L;
            AdActivity.isFirstLaunch = true;
            // A config key of "1" or an empty splash code id sends control to loadAppConfig, which
            // queries with the fixed package key and also stores the per-channel ids; otherwise
            // loadAdConfig queries with the stored config key.
            if ("1".equals(AppConfig.getConfigKey()) || TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
                loadAppConfig();
            } else {
                loadAdConfig();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate because requestWindowFeature only takes
        // effect before a content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared by both config loaders. It starts at 1 and onError retries while it is 1 or 2, so
     * failures at counts 1 and 2 retry, and the third failure (count 3) goes on to scheduleSplash:
     * at most three attempts.
     */
    private int retryCount = 1;
    private void loadAdConfig() {
        r request = p.n("api/queryConfigByKey");
        request.q("key", AppConfig.getConfigKey());
        request.b(AdConfigModel.class).g(h_2.c(this)).a(new a<AdConfigModel>() {
                    @Override
                    public void b() {

                    }

                    @Override
                    public void f(AdConfigModel adConfigModel) {
                        if (200 == adConfigModel.getCode()) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (null != obj) {
                                String status = obj.get("status");
                                // A status of "0" together with this build's channel entry equal
                                // to "1.1" hides ads outright.
                                if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AppConfig.hideAd = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    // Otherwise closeAd decides only for the huawei and vivo
                                    // channels, and only when it is not -1. For example, channel
                                    // huawei with closeAd 1 hides ads. With closeAd -1 or any
                                    // other channel, the result depends on whether the channel
                                    // entry reads "1.1", ignoring case.
                                    if (adConfigModel.getCloseAd() == -1 || (!"huawei".equals(channel) && !"vivo".equals(channel))) {
                                        AppConfig.hideAd = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    } else {
                                        AppConfig.hideAd = adConfigModel.getCloseAd() == 1;
                                    }
                                }
                                // adMode is layered: the vacation value first, forced to 0 by
                                // status "0", then overridden by a "meizu" entry of "1" or "2".
                                // For example, vacation 2, status "0" and meizu "1" end at 1.
                                AppConfig.adMode = adConfigModel.getVacation();
                                if ("0".equals(status)) {
                                    AppConfig.adMode = 0;
                                }
                                status = obj.get("meizu");
                                if ("1".equals(status)) {
                                    AppConfig.adMode = 1;
                                } else if ("2".equals(status)) {
                                    AppConfig.adMode = 2;
                                }
                                try {
                                    // The "baidu" entry counts minutes: "5" becomes 5 * 60 * 1000
                                    // = 300000 ms. An empty entry leaves the interval unchanged,
                                    // and a non-numeric one is caught and also leaves it
                                    // unchanged.
                                    status = obj.get("baidu");
                                    if (!TextUtils.isEmpty(status)) {
                                        AdActivity.adIntervalMillis = Integer.parseInt(status) * 60 * 1000;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Without the map, or with a code other than 200, only closeAd ==
                                // 1 decides hideAd, and adMode and the interval keep their earlier
                                // values.
                                AppConfig.hideAd = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.hideAd = adConfigModel.getCloseAd() == 1;
                        }
                        // Reached for every model handed to f, so the splash step follows
                        // whichever hideAd branch ran.
                        scheduleSplash();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Past the retry limit the launch goes on with whatever AppConfig already
                        // holds.
                        if (retryCount > 2) {
                            scheduleSplash();
                        } else {
                            ++retryCount;
                            loadAdConfig();
                        }
                    }
                });
    }

    private void initAnalytics() {
        UMConfigure.init(this, AppConfig.UMENG_APP_KEY, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        if (!AppConfig.hideAd) {
            // Analytics is initialized only on this path, so it stays off whenever ads are hidden.
            initAnalytics();
            Log.i("广告TAG", "开始初始化");
            // An SDK that is already initialized loads the splash at once; otherwise
            // AdManager.init runs first and the splash loads from its success callback.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd2();
            } else {
                AdManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd2();
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK init marks ads hidden for the rest of the app and leaves
                        // for MainActivity without a splash.
                        AppConfig.hideAd = true;
                        jumpToMain();
                    }
                });
            }
        } else {
            jumpToMain();
        }
    }

    private void loadSplashAd2() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Image size is given in pixels and the express view size in dp, both taken from the full
        // screen, so the ad is requested at window size.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AppConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(ScreenUtils.getDpWidth(this), ScreenUtils.getDpHeight(this, height))
                .setImageAcceptedSize(width, height).build();
        // The trailing 3500 argument is the SDK's load timeout in milliseconds.
        AdManager.getInstance().createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjAdSplash) {
                        if (csjAdSplash == null) {
                            return;
                        }
                        // The container becomes visible only once an ad has rendered, and the ad
                        // view is placed inside it.
                        mSplashContainer.setVisibility(View.VISIBLE);

                        csjAdSplash.showSplashView(mSplashContainer);
                        csjAdSplash.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                                Log.d("广告TAG", "onAdShow");
                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                                Log.d("广告TAG", "onAdClicked");
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                                // Closing the ad, whatever closeType is, moves on to MainActivity.
                                jumpToMain();
                            }
                        });
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                        jumpToMain();
                    }

                    @Override
                    public void onSplashLoadSuccess() {
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        jumpToMain();
                    }
                }, 3500);
    }

    /**
     * 加载启动页配置
     */
    private void loadAppConfig() {
        // Follows the same flow as loadAdConfig but is keyed by the fixed package name, and it
        // first stores the app name and per-channel ids from the map. It has no status-plus-"1.1"
        // shortcut; here status "0" only zeroes adMode.
        r request = p.n("api/queryConfigByKey");
        request.q("key", "cherry.video.edit.tone");
        request.b(AdConfigModel.class).g(h_2.c(this)).a(new a<AdConfigModel>() {
                    @Override
                    public void b() {

                    }

                    @Override
                    public void f(AdConfigModel adConfigModel) {
                        if (200 == adConfigModel.getCode()) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (null != obj) {
                                AppConfig.setAppName(obj.get("appName"));
                                AppConfig.setHuaweiId(obj.get("huawei"));
                                AppConfig.setVivoId(obj.get("vivo"));
                                AppConfig.setXiaomiId(obj.get("xiaomi"));
                                AppConfig.setOppoId(obj.get("oppo"));
                                AppConfig.setThreeId(obj.get("three"));
                                String channel = getString(R.string.channel);
                                if (adConfigModel.getCloseAd() == -1 || (!"huawei".equals(channel) && !"vivo".equals(channel))) {
                                    AppConfig.hideAd = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                } else {
                                    AppConfig.hideAd = adConfigModel.getCloseAd() == 1;
                                }

                                AppConfig.adMode = adConfigModel.getVacation();
                                if ("0".equals(obj.get("status"))) {
                                    AppConfig.adMode = 0;
                                }
                                String status = obj.get("meizu");
                                if ("1".equals(status)) {
                                    AppConfig.adMode = 1;
                                } else if ("2".equals(status)) {
                                    AppConfig.adMode = 2;
                                }
                                try {
                                    status = obj.get("baidu");
                                    if (!TextUtils.isEmpty(status)) {
                                        AdActivity.adIntervalMillis = Integer.parseInt(status) * 60 * 1000;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppConfig.hideAd = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.hideAd = adConfigModel.getCloseAd() == 1;
                        }
                        scheduleSplash();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            scheduleSplash();
                        } else {
                            ++retryCount;
                            loadAppConfig();
                        }
                    }
                });
    }

    private void scheduleSplash() {
        // With no splash code id no ad can be requested, so ads are hidden whatever the config
        // said.
        if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            AppConfig.hideAd = true;
        }
        // initAdSdk runs 500 ms later, on the looper of the thread that created this Handler.
        new Handler().postDelayed(() -> initAdSdk(), 500);
    }

    private void jumpToMain() {
        // MainActivity starts before the container is emptied, and this screen then finishes
        // without animation.
        startActivity(new Intent(this, MainActivity.class));
        if (null != mSplashContainer) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }
}
