/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the type extra
 * that start sets: 0 gives the policy and any other value the bundled agreement page. The policy
 * is fetched remotely first. The bundled policy asset is the fallback when the response lacks code
 * 200, has no obj or has empty content, and also when onError fires. After every page finishes
 * loading, the page's setCompany and textModify functions are called with the company name and app
 * name from string resources.
 */
package cherry.video.edit.tone.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.base.BaseActivity;
import cherry.video.edit.tone.entity.PolicyModel;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import l.f.i.p;
import l.f.i.r;

public class PrivacyActivity extends BaseActivity {

    /**
     * Both fields are assigned by PrivacyActivity_ViewBinding.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    private void loadPolicy() {
        // Each of the three callback overrides below hides this progress indicator.
        showProgress("加载中...");
        r param = p.n("api/getPolicy");
        param.q("umengid", "cherry.video.edit.tone");
        f_2 request = param.b(PolicyModel.class).g(h_2.c(this));
        request.a(new h.a.a.g.a<PolicyModel>() {

            @Override
            public void f(PolicyModel model) {
                hideProgress();
                if (model.code == 200 && model.obj != null) {
                    String content = model.obj.privContent;
                    if (!TextUtils.isEmpty(content)) {
                        // Html.fromHtml parses the content and toString keeps only its text, so
                        // entity-escaped markup such as &lt;p&gt; becomes real tags, while literal
                        // tags are dropped.
                        String html = Html.fromHtml(content).toString();
                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        return;
                    }
                }
                // Reached when the code is not 200, obj is null or the policy text is empty.
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void b() {
                hideProgress();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Type 0 opens the policy and any other value opens the agreement; SettingActivity passes 0
     * and 1.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, including the fallback assets; both results are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
    }
}
