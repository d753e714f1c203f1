package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.TestSupport;
import cherry.video.edit.tone.ad.AdManager;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Settings and what its rows open: feedback, the user agreement, the privacy policy and about. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingTest.Scripts.class)
public class SettingTest {
    private static final String POLICY = "file:///android_asset/privacy_policy.html";

    // On vivo the toggle flips the stored choice, the icon and the toast; a new screen shows the stored choice.
    @Test
    public void personalisedAdsToggle() throws Exception {
        Activity setting = settings();
        click(setting, R.id.qib_user_notice);
        assertFalse(AdManager.isPersonalizedEnabled());
        assertEquals(R.mipmap.icon_set_notice_close, icon(setting));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        Activity again = settings();
        assertEquals(R.mipmap.icon_set_notice_close, icon(again));
        click(again, R.id.qib_user_notice);
        assertTrue(AdManager.isPersonalizedEnabled());
        assertEquals(R.mipmap.icon_set_notice_open, icon(again));
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    // Blank text toasts and stays; text toasts success and closes.
    @Test
    public void feedbackNeedsText() throws Exception {
        Activity feedback = open(settings(), R.id.feedback);
        EditText text = feedback.findViewById(R.id.etContent);
        text.setText("   ");
        click(feedback, R.id.btnSubmit);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        text.setText("导出太慢");
        click(feedback, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    // The privacy row shows the server's policy text, then fills in the app name.
    @Test
    public void privacyRowShowsTheServersPolicy() throws Exception {
        HttpServer server = TestSupport.startServer("{\"policy\":{\"code\":200,\"obj\":{\"privContent\":\"<p>政策正文</p>\"}}}");
        try {
            Activity privacy = open(settings(), R.id.layoutPrivacy);
            ShadowWebView web = page(privacy);
            assertTrue(web.getLastLoadDataWithBaseURL().data.contains("政策正文"));
            assertTrue(TestSupport.texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
            finish(web);
        } finally {
            server.stop(0);
        }
    }

    // The agreement row shows the bundled agreement, then fills in the app name.
    @Test
    public void agreementRowShowsTheAgreement() throws Exception {
        Activity agreement = open(settings(), R.id.policy);
        ShadowWebView web = page(agreement);
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());
        assertTrue(TestSupport.texts(agreement.getWindow().getDecorView()).contains("用户协议"));
        finish(web);
    }

    // Another code, an empty text, no text, or no answer at all: the bundled policy.
    @Test
    public void policyFallsBackToTheBundledPage() throws Exception {
        Activity setting = settings();
        for (String policy : new String[] {"{\"code\":500,\"obj\":{\"privContent\":\"x\"}}",
                "{\"code\":200,\"obj\":{\"privContent\":\"\"}}", "{\"code\":200}", null}) {
            HttpServer server = TestSupport.startServer("{\"policy\":" + policy + "}");
            if (policy == null) {
                server.stop(0);
            }
            ShadowWebView web = page(open(setting, R.id.layoutPrivacy));
            assertEquals(policy, POLICY, web.getLastLoadedUrl());
            assertNull(web.getLastLoadDataWithBaseURL());
            server.stop(0);
        }
    }

    // The about row opens about, which shows the package's version.
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity about = open(settings(), R.id.about);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(TestSupport.texts(about.getWindow().getDecorView()).contains("V" + version));
    }

    private static Activity settings() throws Exception {
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btnSetting);
    }

    /** Clicks the view and starts the activity it asked for, with its intent. */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity from, int id) throws Exception {
        Intent intent = click(from, id);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view, runs the looper (the click debounce ends with the frame) and returns the started intent. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int icon(Activity setting) {
        return shadowOf(((ImageView) setting.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    private static ShadowWebView page(Activity privacy) throws InterruptedException {
        ShadowWebView web = shadowOf((WebView) privacy.findViewById(R.id.webView));
        TestSupport.idleUntil(() -> web.getLastLoadedUrl() != null || web.getLastLoadDataWithBaseURL() != null);
        return web;
    }

    /** Ends the page load; its scripts name the company and the app. */
    private static void finish(ShadowWebView web) {
        web.getWebViewClient().onPageFinished(null, web.getLastLoadedUrl());
        assertEquals(List.of("setCompany('樱桃科技有限公司')", "textModify('视频剪辑大师')"), ((Scripts) web).all);
    }

    /** The WebView shadow, keeping every script run. */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        final List<String> all = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            all.add(script);
        }
    }
}
