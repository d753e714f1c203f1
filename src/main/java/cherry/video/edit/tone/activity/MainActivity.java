/*
 * Drives the home screen. Four mode tiles (positions 0 to 3) and two extract-audio controls (mode
 * 4) store a mode in selectedMode and call showInterstitialAd. onInterstitialAdFinished later
 * turns that mode into either the works list (mode 3) or a one-item media picker. The picker
 * result returns to the callback registered in initViews, which opens the crop, compress, editor
 * or audio-extraction screen with the picked path, according to the result's mode. Banner ads are
 * set up after the views unless AppConfig.hideAd is set, and views come from the memoizing
 * getCachedView.
 */
package cherry.video.edit.tone.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ViewIds;
import cherry.video.edit.tone.ad.AdActivity;
import cherry.video.edit.tone.ad.AppConfig;
import cherry.video.edit.tone.ad.BannerAdManager;
import cherry.video.edit.tone.adapter.MainModeAdapter;
import cherry.video.edit.tone.entity.MainMode;
import cherry.video.edit.tone.entity.MediaModel;
import cherry.video.edit.tone.util.picker.PickerContract;
import cherry.video.edit.tone.util.picker.PickerMediaParameter;
import cherry.video.edit.tone.util.picker.PickerResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class MainActivity extends AdActivity {
    /**
     * Stays -1 until a tile or extract-audio control is tapped, and is read only after the
     * interstitial finishes, so it must be set before launchPicker is called.
     */
    private int selectedMode = -1;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private HashMap<Integer, View> viewCache;

    public static final int getSelectedMode(MainActivity activity) {
        return activity.selectedMode;
    }

    public static final ActivityResultLauncher getPickerLauncher(MainActivity activity) {
        return activity.pickerLauncher;
    }

    public static final void setSelectedMode(MainActivity activity, int selectedMode) {
        activity.selectedMode = selectedMode;
    }

    /**
     * Does not open the picker itself: it shows the interstitial, and the next step runs in
     * onInterstitialAdFinished using selectedMode.
     */
    public static final void launchPicker(MainActivity activity) {
        activity.showInterstitialAd();
    }

    private void initViews() {
        ((QMUIAlphaImageButton) getCachedView(ViewIds.btnSetting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MainActivity.this, SettingActivity.class, new Pair[0]);
            }
        });
        // The image and the button share one listener, so both start mode 4.
        View.OnClickListener extractAudioListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.setSelectedMode(MainActivity.this, 4);
                MainActivity.launchPicker(MainActivity.this);
            }
        };
        ((ImageView) getCachedView(ViewIds.ivExtractAudio)).setOnClickListener(extractAudioListener);
        ((QMUIAlphaImageButton) getCachedView(ViewIds.btnExtractAudio)).setOnClickListener(extractAudioListener);
        ((QMUIAlphaImageButton) getCachedView(ViewIds.btnLocalVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MainActivity.this, LocalVideoActivity.class, new Pair[0]);
            }
        });
        // Tile order fixes the mode number: position 0 crop, 1 compress, 2 editor, 3 works list.
        // This matches the result switch below and the mode 3 check in onInterstitialAdFinished.
        MainModeAdapter modeAdapter = new MainModeAdapter(CollectionsKt.arrayListOf(new MainMode[]{new MainMode(R.mipmap.img01, "视频裁剪"), new MainMode(R.mipmap.img02, "视频压缩"), new MainMode(R.mipmap.img03, "视频编辑"), new MainMode(R.mipmap.img04, "我的作品")}));
        modeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // The clicked position becomes the mode.
                MainActivity.setSelectedMode(MainActivity.this, position);
                MainActivity.launchPicker(MainActivity.this);
            }
        });
        RecyclerView recycler_main = (RecyclerView) getCachedView(ViewIds.recycler_main);
        Intrinsics.checkNotNullExpressionValue(recycler_main, "recycler_main");
        recycler_main.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView recycler_main2 = (RecyclerView) getCachedView(ViewIds.recycler_main);
        Intrinsics.checkNotNullExpressionValue(recycler_main2, "recycler_main");
        recycler_main2.setAdapter(modeAdapter);
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // registration belongs in the initView path; pickerLauncher stays null until then.
        this.pickerLauncher = registerForActivityResult(new PickerContract(), new ActivityResultCallback<PickerResult>() {
            @Override
            public final void onActivityResult(PickerResult it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // A result that is not ok is ignored.
                if (it.isOk()) {
                    // Only the first picked item is used, which fits the max count of 1 set at
                    // launch. Mode 3 is absent because it never opens the picker, and unknown
                    // modes do nothing.
                    switch (it.getMode()) {
                        case 0:
                            CropActivity.Launcher launcher = CropActivity.Launcher;
                            MainActivity mainActivity = MainActivity.this;
                            Object obj = it.getResultData().get(0);
                            Intrinsics.checkNotNullExpressionValue(obj, "it.resultData[0]");
                            String path = ((MediaModel) obj).getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "it.resultData[0].path");
                            launcher.start(mainActivity, path);
                            return;
                        case 1:
                            CompressActivity.Companion compressLauncher = CompressActivity.Companion;
                            MainActivity mainActivity2 = MainActivity.this;
                            Object obj2 = it.getResultData().get(0);
                            Intrinsics.checkNotNullExpressionValue(obj2, "it.resultData[0]");
                            String path2 = ((MediaModel) obj2).getPath();
                            Intrinsics.checkNotNullExpressionValue(path2, "it.resultData[0].path");
                            compressLauncher.start(mainActivity2, path2);
                            return;
                        case 2:
                            EditorActivity.Companion starter = EditorActivity.Companion;
                            MainActivity mainActivity3 = MainActivity.this;
                            Object obj3 = it.getResultData().get(0);
                            Intrinsics.checkNotNullExpressionValue(obj3, "it.resultData[0]");
                            String path3 = ((MediaModel) obj3).getPath();
                            Intrinsics.checkNotNullExpressionValue(path3, "it.resultData[0].path");
                            starter.start(mainActivity3, path3);
                            return;
                        case 4:
                            ExtractionAudioActivity.Launcher launcher2 = ExtractionAudioActivity.LAUNCHER;
                            MainActivity mainActivity4 = MainActivity.this;
                            Object obj4 = it.getResultData().get(0);
                            Intrinsics.checkNotNullExpressionValue(obj4, "it.resultData[0]");
                            String path4 = ((MediaModel) obj4).getPath();
                            Intrinsics.checkNotNullExpressionValue(path4, "it.resultData[0].path");
                            launcher2.start(mainActivity4, path4);
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    private void initBannerAd() {
        if (!AppConfig.hideAd) {
            // Mode 2 also binds BannerAdManager to this activity with refresh turned off; every
            // mode then shows the banner in the two containers.
            if (AppConfig.adMode == 2) {
                BannerAdManager instance = BannerAdManager.getInstance();
                instance.bindActivity(this);
                instance.setRefresh(false);
            }
            showBanner((FrameLayout) getCachedView(ViewIds.bannerView), (ViewGroup) findViewById(R.id.bannerView2));
        }
    }

    @Override
    protected void initView() {
        // The fade animations apply as this screen appears.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initViews();
        initBannerAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInterstitialAdFinished() {
        // After the base handling, the next step is posted through the grid's View.post so it runs
        // later on the UI thread.
        super.onInterstitialAdFinished();
        ((RecyclerView) getCachedView(ViewIds.recycler_main)).post(new Runnable() {
            @Override
            public final void run() {
                // Mode 3 opens the works list instead of the media picker
                if (MainActivity.getSelectedMode(MainActivity.this) != 3) {
                    ActivityResultLauncher postResult = MainActivity.getPickerLauncher(MainActivity.this);
                    // pickerLauncher is null only before initViews has run, in which case nothing
                    // opens.
                    if (postResult != null) {
                        PickerMediaParameter parameter = new PickerMediaParameter();
                        // Defaults are set first, then one item and the picker mode. For example,
                        // tile 1 launches with pickMode 1, and its result opens CompressActivity.
                        parameter.setDefaults();
                        parameter.setMaxCount(1);
                        parameter.setPickMode(MainActivity.getSelectedMode(MainActivity.this));
                        postResult.launch(parameter);
                    }
                } else {
                    AnkoInternals.internalStartActivity(MainActivity.this, MyWorksActivity.class, new Pair[0]);
                }
            }
        });
    }

    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // Missing ids store null and are looked up again on the next call.
        View findViewById = this.viewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }
}
