/*
 * Fills SettingActivity's two bound fields and routes clicks on five views to viewClick through
 * ButterKnife's DebouncingOnClickListener, which suppresses repeated rapid clicks. A missing view
 * throws with the quoted field or method name.
 */
package cherry.video.edit.tone.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cherry.video.edit.tone.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    // The toggle is looked up once as a plain View because it serves as both a field and a click
    // source; castView then checks its type.
    View view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The remaining ids are only click sources and are not stored on the target.
    Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    Utils.findRequiredView(source, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    Utils.findRequiredView(source, R.id.about, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * Leaves the fields and listeners in place.
   */
  @Override
  public void unbind() {
  }
}
