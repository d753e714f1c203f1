/*
 * The first screen; it hands control to LauncherActivity and then finishes itself.
 */
package cherry.video.edit.tone.activity;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.base.BaseActivity;
import cherry.video.edit.tone.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

  @Override protected int getLayoutId() {
    return R.layout.activity_start;
  }

  @Override protected void initView() {
    // If showPrivacy returns false, LauncherActivity opens at once; otherwise the dialog's buttons
    // decide, where the positive button opens LauncherActivity and the negative one only closes
    // this screen.
    if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
      @Override public void onPositiveClick() {
        AnkoInternals.internalStartActivity(StartActivity.this,
            LauncherActivity.class, new Pair[]{});
        finish();
      }

      @Override public void onNegtiveClick() {
        finish();
      }
    })) {
      AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[]{});
      finish();
    }
  }
}
