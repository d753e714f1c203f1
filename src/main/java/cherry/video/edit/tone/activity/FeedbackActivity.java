/*
 * Feedback screen. ButterKnife binds the top bar and the text field, setupTopBar titles the bar
 * and makes back finish the screen, and the submit button checks the trimmed text. Empty input
 * shows a toast and the screen stays open; any other input shows a success toast and closes the
 * screen.
 */
package cherry.video.edit.tone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdActivity {

    /**
     * Assigned by FeedbackActivity_ViewBinding, so it must not be private.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.etContent)
    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setupTopBar() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            // After trim, input made only of whitespace counts as empty.
            String s = etContent.getText().toString().trim();
            if (s.isEmpty()) {
                Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

}
