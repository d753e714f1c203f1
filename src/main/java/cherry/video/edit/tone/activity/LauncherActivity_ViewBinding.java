/*
 * Binds the splash_container view from source into LauncherActivity.mSplashContainer as a
 * FrameLayout; findRequiredViewAsType throws if that view is missing.
 */
package cherry.video.edit.tone.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cherry.video.edit.tone.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }
}
