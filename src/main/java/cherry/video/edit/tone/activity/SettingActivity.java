/*
 * A settings screen linking to feedback, the user agreement, the privacy policy and an about page,
 * plus a toggle for personalized recommendations whose flag AdManager holds. initView sets the
 * toggle's icon from the current flag and shows the toggle only when the channel string resource
 * equals one specific value. viewClick flips the flag, swaps the icon and shows a toast with the
 * new state.
 */
package cherry.video.edit.tone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ad.AdManager;
import cherry.video.edit.tone.base.BaseActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的");
        //显示返回按钮
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        // The icon reflects the stored flag each time the screen opens.
        if (AdManager.isPersonalizedEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    /**
     * The click listeners that call this method are installed by SettingActivity_ViewBinding.
     */
    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy, R.id.qib_user_notice, R.id.about})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.policy:
                // Despite the id, type 1 opens the user agreement page of PrivacyActivity, while
                // layoutPrivacy passes 0 for the policy.
                PrivacyActivity.start(activity, 1);
                break;

            case R.id.layoutPrivacy:
                PrivacyActivity.start(activity, 0);
                break;

            case R.id.about:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;

            case R.id.qib_user_notice:
                // The icon and the flag are changed together, so the next check of
                // isPersonalizedEnabled agrees with what is shown.
                if (AdManager.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdManager.setPersonalizedEnabled(false);
                    Toast.makeText(activity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdManager.setPersonalizedEnabled(true);
                    Toast.makeText(activity, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
