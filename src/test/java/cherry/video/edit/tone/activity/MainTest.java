/*
 * Robolectric checks of MainActivity's home screen: where each grid tile and button leads, and
 * whether banners appear. Static ad settings are put back before every test, because a test may
 * change them, as the banner test sets hideAd. Each test builds a fresh activity into main through
 * start(). opens() then clicks a view, runs the main looper and reads the next intent the
 * application recorded. Banner loading goes through the Banners shadow, which hands the listener a
 * TextView ad at once instead of reaching the ad SDK.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ad.AdActivity;
import cherry.video.edit.tone.ad.AppConfig;
import cherry.video.edit.tone.util.picker.PickerMediaActivity;
import cherry.video.edit.tone.util.picker.PickerMediaParameter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric applies shadows only to instrumented classes, so the SDK package is listed here;
 * without it the real loadBannerExpressAd would run instead of Banners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTest.Banners.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
public class MainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void reset() {
        // These fields are static, so one test's values would otherwise carry into the next; the
        // ad timing also goes back to a known start.
        AppConfig.hideAd = false;
        AppConfig.adMode = 0;
        AdActivity.adIntervalMillis = 60_000;
        AdActivity.lastAdCloseTime = 0;
    }

    /** The image buttons show their art and open their screens; each tile and extract-audio pass the interstitial and open the picker in their mode. */
    @Test
    public void buttonsAndTilesOpenTheirScreens() {
        start();
        ViewGroup grid = main.findViewById(R.id.recycler_main);
        // Tiles 0 to 2 must open the picker with a pick mode equal to their position; tile 3 opens
        // MyWorksActivity, and its mode is never checked.
        for (int mode = 0; mode < 4; mode++) {
            opens(grid.getChildAt(mode), mode == 3 ? MyWorksActivity.class : PickerMediaActivity.class, mode);
        }
        // The extract-audio image and button must both open the picker in mode 4.
        opens(main.findViewById(R.id.ivExtractAudio), PickerMediaActivity.class, 4);
        opens(main.findViewById(R.id.btnExtractAudio), PickerMediaActivity.class, 4);
        // -1 only fills the argument: opens() checks the mode just for the picker.
        opens(main.findViewById(R.id.btnLocalVideo), LocalVideoActivity.class, -1);
        opens(main.findViewById(R.id.btnSetting), SettingActivity.class, -1);
    }

    /** A banner the ad SDK delivers shows in both containers; with ads hidden none is asked for. */
    @Test
    public void bannersOnlyWhenAdsAreShown() {
        start();
        // Banners serves every loadBannerExpressAd call, so each container is expected to hold
        // exactly its one TextView ad.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerView2)).getChildCount());
        // hideAd is set before a new activity is built, because setup is when the ad settings are
        // read; main then points at the new instance.
        AppConfig.hideAd = true;
        start();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView2)).getChildCount());
    }

    private void start() {
        // setup() drives the activity through create, start and resume, so the views and any
        // banner requests exist on return.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    private void opens(View view, Class<?> screen, int mode) {
        // Only a QMUIAlphaImageButton must show a drawable; other views pass this check as they
        // are.
        assertTrue(!(view instanceof QMUIAlphaImageButton) || ((ImageView) view).getDrawable() != null);
        view.performClick();
        // Work the click posted to the main looper must run before the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each later opens() call reads
        // its own click's intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (screen == PickerMediaActivity.class) {
            assertEquals(mode, next.<PickerMediaParameter>getParcelableExtra("PickerMediaOptions").getPickMode());
        }
    }

    /** The ad SDK delivering a banner. */
    @Implements(TTAdNative.class)
    public static class Banners {
        @Implementation
        protected void loadBannerExpressAd(AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
            View ad = new TextView(RuntimeEnvironment.getApplication());
            // The listener gets a one-item list synchronously, inside loadBannerExpressAd, and
            // render() does nothing.
            listener.onNativeExpressAdLoad(List.of(new TTNativeExpressAd() {
                public View getExpressAdView() {
                    return ad;
                }

                public void render() {
                }
            }));
        }
    }
}
