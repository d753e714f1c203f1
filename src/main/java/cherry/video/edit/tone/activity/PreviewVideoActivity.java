/*
 * Plays one local video file in a loop, with a seek bar and labels for elapsed and total time. The
 * path arrives as the paramsPath extra that Launcher.start sets, and initView closes the screen if
 * the file is missing. When the player is prepared, the bar's maximum becomes the duration in
 * milliseconds and ProgressHandler starts a main-thread loop. While the video plays, that loop
 * copies the position into the bar every 50 ms. The seeking flag, set during a drag, keeps the
 * loop from moving the thumb, and the seek is applied when the thumb is released.
 */
package cherry.video.edit.tone.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ViewIds;
import cherry.video.edit.tone.base.BaseActivity;
import cherry.video.edit.tone.util.picker.MediaPicker;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;

public final class PreviewVideoActivity extends BaseActivity {
  /**
   * The static entry point through which other screens open this activity with a path.
   */
  public static final Launcher companion = new Launcher();
  private HashMap viewCache;

  /**
   * It is bound to the main looper because handleMessage updates views.
   */
  private final ProgressHandler progressHandler = new ProgressHandler(Looper.getMainLooper());
  /**
   * True from onStartTrackingTouch until onStopTrackingTouch.
   */
  private boolean seeking;

  @Override
  protected void onPause() {
    super.onPause();
    ((VideoView) findCachedViewById(ViewIds.video_view)).pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    VideoView videoView = (VideoView) findCachedViewById(ViewIds.video_view);
    // On return, a paused video is moved to the bar's last position; the bar stores milliseconds,
    // the same unit that seekTo takes.
    if (!videoView.isPlaying()) {
      ((VideoView) findCachedViewById(ViewIds.video_view)).seekTo(((SeekBar) findCachedViewById(ViewIds.sb_video_progress)).getProgress());
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_preview_video;
  }

  @Override
  protected void initView() {
    ((QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_back)).setOnClickListener(v -> finish());

    String path = getIntent().getStringExtra("paramsPath");
    // Both an empty extra and a path that is not on disk end the screen before any player setup.
    if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
      Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    ((VideoView) findCachedViewById(ViewIds.video_view)).setVideoPath(path);
    ((VideoView) findCachedViewById(ViewIds.video_view)).setOnPreparedListener(mp -> {
      ((SeekBar) findCachedViewById(ViewIds.sb_video_progress)).setMax(mp.getDuration());
      ((TextView) findCachedViewById(ViewIds.tv_time_end)).setText(MediaPicker.formatDuration(mp.getDuration()));

      ((VideoView) findCachedViewById(ViewIds.video_view)).start();
      // Starts the polling loop only after prepare, once the duration and the bar's maximum are
      // known.
      progressHandler.updateProgress();
    });
    ((VideoView) findCachedViewById(ViewIds.video_view)).setOnCompletionListener(mp -> {
      ((VideoView) findCachedViewById(ViewIds.video_view)).seekTo(0);
      ((VideoView) findCachedViewById(ViewIds.video_view)).start();
      // The polling loop may have ended when playback stopped; restart it as a single loop.
      progressHandler.removeCallbacksAndMessages(null);
      progressHandler.updateProgress();
    });

    ((SeekBar) findCachedViewById(ViewIds.sb_video_progress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      // Fires for user drags and for the handler's setProgress calls alike; a progress of 65000 is
      // passed to formatDuration as 65 seconds.
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((TextView) findCachedViewById(ViewIds.tv_time_start)).setText(MediaPicker.formatDuration(progress));
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking only on release avoids one seek for every step of a drag.
        seeking = false;
        ((VideoView) findCachedViewById(ViewIds.video_view)).seekTo(((SeekBar) findCachedViewById(ViewIds.sb_video_progress)).getProgress());
      }
    });
    this.showBanner((FrameLayout) findCachedViewById(ViewIds.ad_container), (FrameLayout) findCachedViewById(ViewIds.ad_container2));
  }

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

  /**
   * Has a private constructor, so the companion field is its only instance.
   */
  public static final class Launcher {
    private Launcher() {
    }

    public void start(Context context, String path) {
      // Stores the path under the paramsPath key that initView reads.
      AnkoInternals.internalStartActivity(context, PreviewVideoActivity.class, new Pair[]{TuplesKt.to("paramsPath", path)});
    }
  }

  private final class ProgressHandler extends Handler {
    /**
     * Each tick goes back through updateProgress, so every update passes through handleMessage.
     */
    private final Runnable progressRunnable = () -> {
      updateProgress();
    };

    public final void updateProgress() {
      // The message code is irrelevant, because handleMessage does not read what.
      sendEmptyMessage(0);
    }

    ProgressHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      VideoView videoView = (VideoView) findCachedViewById(ViewIds.video_view);
      // When playback has stopped, no further tick is posted and the loop ends. While seeking, it
      // keeps ticking but leaves the bar untouched.
      if (videoView.isPlaying()) {
        if (!seeking) {
          ((SeekBar) findCachedViewById(ViewIds.sb_video_progress)).setProgress(((VideoView) findCachedViewById(ViewIds.video_view)).getCurrentPosition());
          ((TextView) findCachedViewById(ViewIds.tv_time_start)).setText(MediaPicker.formatDuration(((SeekBar) findCachedViewById(ViewIds.sb_video_progress)).getProgress()));
        }
        postDelayed(progressRunnable, 50);
      }
    }
  }
}
