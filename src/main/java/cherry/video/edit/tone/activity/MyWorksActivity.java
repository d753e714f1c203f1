/*
 * Lists the user's videos and audio files in a two-column grid once storage permission is granted.
 * initView sets up the adapter and then requests the storage group. A full grant runs
 * loadMediaFiles, which appends the audio files only inside the video callback, so videos come
 * first and refreshEmptyView runs after both loads. A partial grant or a denial shows an empty
 * view whose button opens the permission settings page. onPageResume reloads whenever the
 * permission is held, so coming back from that page fills the grid.
 */
package cherry.video.edit.tone.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cherry.video.edit.tone.App;
import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ViewIds;
import cherry.video.edit.tone.base.BaseActivity;
import cherry.video.edit.tone.adapter.MyWorksAdapter;
import cherry.video.edit.tone.entity.MediaModel;
import cherry.video.edit.tone.util.picker.MediaPicker;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MyWorksActivity extends BaseActivity {
  /**
   * Maps view ids to the views already looked up; it is created lazily by findCachedViewById.
   */
  private HashMap viewCache;

  private MyWorksAdapter adapter;

  /**
   * Decides only from the adapter's current count: with 3 items the empty view is hidden, and with
   * 0 it shows its message with an empty detail line.
   */
  private void refreshEmptyView() {
    if (adapter.getItemCount() > 0) {
      ((QMUIEmptyView) this.findCachedViewById(ViewIds.empty_view)).hide();
    } else {
      ((QMUIEmptyView) this.findCachedViewById(ViewIds.empty_view)).show("您还没有作品哦~", "");
    }
  }

  private void loadMediaFiles() {
    MediaPicker.loadVideos(this,
        App.getInstance().getMoviesPath(),
        new MediaPicker.MediaLoadCallback() {
        @Override
        public void onLoaded(ArrayList<MediaModel> videos) {
          // Videos go in with setList and the audio files are then added with addData in the
          // nested callback, so audio entries always follow the video entries.
          adapter.setList(videos);
          MediaPicker.loadAudios(MyWorksActivity.this,
              App.getInstance().getMusicPath(),
              new MediaPicker.MediaLoadCallback() {
                @Override public void onLoaded(ArrayList<MediaModel> audios) {
                  adapter.addData(audios);
                  // Runs only after both loads, so the empty view reflects the combined count.
                  refreshEmptyView();
                }
              });
        }
    });
  }

  private void showPermissionEmpty() {
    ((QMUIEmptyView) this.findCachedViewById(ViewIds.empty_view)).show(false,
        "未授予访问存储权限，无法查看我的作品",
        null, "去授权", v -> {
      // Opens the permission settings page for the storage group; when the user returns,
      // onPageResume checks the grant again.
      XXPermissions.startPermissionActivity(MyWorksActivity.this, Permission.Group.STORAGE);
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_works;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).setTitle("我的作品");
    ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(v -> finish());

    this.adapter = new MyWorksAdapter(new ArrayList<>());
    // Taps on items whose flag is 1 or 2 open the audio preview with the item's path; taps on
    // items with any other flag are ignored.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      // The lambda's own parameter is also named adapter, so the field has to be reached through
      // this.
      MediaModel model = this.adapter.getItem(position);
      switch (model.getFlag()) {
        case 1:
        case 2:
          //跳转到音频播放页面
          PreviewAudioActivity.Companion.start(this, model.getPath());
          break;
        default:
          break;
      }
    });

    ((RecyclerView) this.findCachedViewById(ViewIds.recycler_my_work)).setLayoutManager(new GridLayoutManager(this, 2));
    ((RecyclerView) this.findCachedViewById(ViewIds.recycler_my_work)).setAdapter(this.adapter);
    // When all is true the media lists load; otherwise, and whenever onDenied fires, the
    // storage-permission empty view is shown instead.
    XXPermissions.with(this).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
      @Override public void onGranted(List<String> permissions, boolean all) {
        if (all) {
          loadMediaFiles();
        } else {
          showPermissionEmpty();
        }
      }

      @Override public void onDenied(List<String> permissions, boolean never) {
        // The inherited default of onDenied still runs before the empty view is swapped in.
        OnPermissionCallback.super.onDenied(permissions, never);
        showPermissionEmpty();
      }
    });

    // The banner is requested even when permission is missing, because this runs independently of
    // the permission callback.
    this.showBanner((FrameLayout) findCachedViewById(ViewIds.ad_container), (FrameLayout) findCachedViewById(ViewIds.ad_container2));
  }

  @Override
  protected void onPageResume() {
    super.onPageResume();
    // A loading state is shown before the load so the no-works message does not appear early;
    // refreshEmptyView later hides or replaces it.
    if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
      ((QMUIEmptyView) this.findCachedViewById(ViewIds.empty_view)).show(true, "正在加载...", null, null, null);
      loadMediaFiles();
    }
  }

  /**
   * Looks each id up once and caches the view. A null result from findViewById is stored too, but
   * because get then returns null, the next call repeats the lookup.
   */
  public View findCachedViewById(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }
}
