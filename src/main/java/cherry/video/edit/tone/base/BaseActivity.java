package cherry.video.edit.tone.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import butterknife.ButterKnife;

import cherry.video.edit.tone.ad.AppConfig;
import cherry.video.edit.tone.ad.BannerAdManager;

/**
 * Base of every screen: sets the layout, binds the views, then runs setupTopBar, initView and initData in
 * that order; onPageResume runs on every resume, onBack on the top bar's and the system's back.
 */
public abstract class BaseActivity extends ComponentActivity {
    /** This screen as a context, for listeners and inner classes. */
    protected Activity activity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupTopBar();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    protected abstract int getLayoutId();

    protected void setupTopBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void onPageResume() {
    }

    protected void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showTip(View anchor, String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /** Asks the ad SDK for a banner in each of the two containers, unless ads are hidden. */
    protected void showBanner(ViewGroup container, ViewGroup container2) {
        if (!AppConfig.hideAd) {
            BannerAdManager manager = BannerAdManager.getInstance();
            manager.bindActivity(this);
            manager.load(container);
            manager.load(container2);
        }
    }
}
