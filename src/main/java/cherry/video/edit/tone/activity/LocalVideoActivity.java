/*
 * Lists the device's videos in a four-column grid and opens PreviewVideoActivity with the path of
 * a tapped video. It asks for the storage permission group during setup. A grant routes through
 * onPermissionGranted, which loads videos via MediaPicker into the adapter. A denial routes
 * through onPermissionDenied, which shows a denied state with a button to the permission page. One
 * QMUIEmptyView serves as the loading, empty and denied display, and onPageResume reloads whenever
 * storage is granted, including on return from that page.
 */
package cherry.video.edit.tone.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ViewIds;
import cherry.video.edit.tone.ad.AdActivity;
import cherry.video.edit.tone.adapter.MediaAdapter;
import cherry.video.edit.tone.entity.MediaModel;
import cherry.video.edit.tone.util.picker.MediaPicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocalVideoActivity extends AdActivity {
    private MediaAdapter adapter;
    /**
     * Memo of view lookups keyed by resource id, created on the first getCachedView call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * This never returns null. An unset adapter throws UninitializedPropertyAccessException.
     */
    public static final MediaAdapter getAdapter(LocalVideoActivity activity) {
        MediaAdapter mediaAdapter = activity.adapter;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return mediaAdapter;
    }

    public static final void onPermissionGranted(LocalVideoActivity activity) {
        activity.loadLocalVideos();
    }

    public static final void onPermissionDenied(LocalVideoActivity activity) {
        activity.showPermissionDenied();
    }

    private void loadLocalVideos() {
        MediaPicker.loadVideos(this, new MediaPicker.MediaLoadCallback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> localMedia) {
                // setList replaces the adapter's content, so the count checked next is the fresh
                // result; zero items shows the empty message instead of the grid.
                LocalVideoActivity.getAdapter(LocalVideoActivity.this).setList(localMedia);
                if (LocalVideoActivity.getAdapter(LocalVideoActivity.this).getItemCount() > 0) {
                    ((QMUIEmptyView) LocalVideoActivity.this.getCachedView(ViewIds.emptyView)).hide();
                } else {
                    ((QMUIEmptyView) LocalVideoActivity.this.getCachedView(ViewIds.emptyView)).show("暂无本地视频", "");
                }
            }
        });
    }

    private void showPermissionDenied() {
        ((QMUIEmptyView) getCachedView(ViewIds.emptyView)).show(false, "未授予相关权限，无法访问本地视频", "", "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the permission page for the storage group; on return, onPageResume reloads
                // if access was granted.
                XXPermissions.startPermissionActivity(LocalVideoActivity.this, Permission.Group.STORAGE);
            }
        });
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("本地视频");
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LocalVideoActivity.this.finish();
            }
        });
        // The adapter starts empty and is filled only by loadLocalVideos.
        this.adapter = new MediaAdapter(new ArrayList());
        MediaAdapter mediaAdapter = this.adapter;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                PreviewVideoActivity.Launcher launcher = PreviewVideoActivity.companion;
                LocalVideoActivity activity = LocalVideoActivity.this;
                // The tapped item is cast to MediaModel and its path goes to PreviewVideoActivity;
                // a null item or path throws from the Intrinsics checks.
                Object item = LocalVideoActivity.getAdapter(activity).getItem(position);
                Intrinsics.checkNotNullExpressionValue(item, "adapter.getItem(position)");
                String path = ((MediaModel) item).getPath();
                Intrinsics.checkNotNullExpressionValue(path, "adapter.getItem(position).path");
                launcher.start(activity, path);
            }
        });
        RecyclerView recycler_local_video = (RecyclerView) getCachedView(ViewIds.recycler_local_video);
        Intrinsics.checkNotNullExpressionValue(recycler_local_video, "recycler_local_video");
        // Four videos per row.
        recycler_local_video.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView recycler_local_video2 = (RecyclerView) getCachedView(ViewIds.recycler_local_video);
        Intrinsics.checkNotNullExpressionValue(recycler_local_video2, "recycler_local_video");
        MediaAdapter mediaAdapter2 = this.adapter;
        if (mediaAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recycler_local_video2.setAdapter(mediaAdapter2);
        // Videos load only when onGranted reports all as true. Any other outcome shows the
        // denied state.
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Permission.Group.STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    LocalVideoActivity.onPermissionGranted(LocalVideoActivity.this);
                } else {
                    LocalVideoActivity.onPermissionDenied(LocalVideoActivity.this);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Any denial, permanent or not, shows the same denied state; the never flag is not
                // read.
                LocalVideoActivity.onPermissionDenied(LocalVideoActivity.this);
            }
        });
        // Banner ads go into both banner containers through AdActivity.showBanner.
        showBanner((FrameLayout) getCachedView(ViewIds.bannerView), (FrameLayout) getCachedView(ViewIds.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Only a granted storage group switches to the loading state and reloads; otherwise the
        // current empty-view state stays.
        if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            ((QMUIEmptyView) getCachedView(ViewIds.emptyView)).show(true, "正在加载...", "", "", null);
            loadLocalVideos();
        }
    }

    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // A null lookup is stored but still counts as a miss, so findViewById runs again next time
        // for that id.
        View findViewById = this.viewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }
}
