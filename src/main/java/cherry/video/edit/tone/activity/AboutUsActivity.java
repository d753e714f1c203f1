/*
 * Static about screen. It supplies its layout to BaseActivity, and in setupTopBar it titles the
 * top bar, wires the back button to onBackPressed and writes a fixed version string.
 */
package cherry.video.edit.tone.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.base.BaseActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
  /**
   * Lazily created map from view id to view, filled by _$_findCachedViewById.
   */
  private HashMap _$_findViewCache;

  /**
   * Checks the map first and calls findViewById only on a miss. A null result is stored too, but
   * get still returns null, so an absent id is searched again on each call.
   */
  public View _$_findCachedViewById(int i) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View) _$_findViewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      _$_findViewCache.put(i, view);
    }
    return view;
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void setupTopBar() {
    ((QMUITopBarLayout) _$_findCachedViewById(R.id.topbar)).setTitle("关于我们");
    ((QMUITopBarLayout) _$_findCachedViewById(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        onBackPressed();
      }
    });

    TextView tv_app_version = (TextView) _$_findCachedViewById(R.id.tv_app_version);
    tv_app_version.setText("V1.1");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about_us;
  }
}
