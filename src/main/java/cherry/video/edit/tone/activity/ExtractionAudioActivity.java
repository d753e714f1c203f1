/*
 * Screen that takes a video path from the launching intent and runs an EpEditor command that drops
 * the video stream, writing a timestamped MP3 into the app's Music folder. It then lets the user
 * play the result. setupTopBar checks the path, fixes the output name and path, shows a busy view
 * and requests storage permission; a full grant runs extractAudio, and anything less shows a
 * permission prompt. On success the file is media-scanned and setupPlayer prepares the
 * MediaPlayer. The play button, seek bar and ProgressHandler ticks then share currentPosition and
 * seeking, while the lifecycle callbacks save the position, restore it and release the player.
 */
package cherry.video.edit.tone.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cherry.video.edit.tone.App;
import cherry.video.edit.tone.R;
import cherry.video.edit.tone.ad.AdActivity;
import cherry.video.edit.tone.util.picker.FileUtils;
import cherry.video.edit.tone.util.picker.MediaPicker;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class ExtractionAudioActivity extends AdActivity {
  /**
   * Entry point other screens use to open this activity with a video path.
   */
  public static final Launcher LAUNCHER = new Launcher();

  /**
   * Created with the activity and released in onDestroy; it gets a data source only in
   * setupPlayer, after a successful extraction.
   */
  private final MediaPlayer player = new MediaPlayer();

  /**
   * Bound to the main looper, so its ticks run on the UI thread.
   */
  private final ExtractionAudioActivity.ProgressHandler progressHandler = new ProgressHandler();

  /**
   * Playback position in milliseconds, shared by the play button, seek bar, ticks, completion and
   * pause/resume.
   */
  private int currentPosition;

  /**
   * True while the user drags the seek bar, so ticks leave the bar's progress alone.
   */
  private boolean seeking;

  private String outputName;

  /**
   * Music folder plus outputName: the command's output file and the player's data source.
   */
  private String outputPath;

  /**
   * Input video path, set in setupTopBar only when the file exists.
   */
  private String path;

  private HashMap _$_findViewCache;

  /**
   * These static accessors let the anonymous listeners and the handler reach private members by
   * passing the activity in.
   */
  public static final void startExtraction(ExtractionAudioActivity activity) {
    activity.extractAudio();
  }

  public static final ExtractionAudioActivity.ProgressHandler getProgressHandler(ExtractionAudioActivity activity) {
    return activity.progressHandler;
  }

  public static final MediaPlayer getPlayer(ExtractionAudioActivity activity) {
    return activity.player;
  }

  public static final int getCurrentPosition(ExtractionAudioActivity activity) {
    return activity.currentPosition;
  }

  public static final String getOutputPath(ExtractionAudioActivity activity) {
    return activity.outputPath;
  }

  public static final void setupPlayerAction(ExtractionAudioActivity activity) {
    activity.setupPlayer();
  }

  public static final boolean isSeeking(ExtractionAudioActivity activity) {
    return activity.seeking;
  }

  public static final void showPermissionDenied(ExtractionAudioActivity activity) {
    activity.showPermissionRequest();
  }

  public static final void setCurrentPosition(ExtractionAudioActivity activity, int position) {
    activity.currentPosition = position;
  }

  public static final void setSeeking(ExtractionAudioActivity activity, boolean seeking) {
    activity.seeking = seeking;
  }

  /**
   * Shows the busy view and extracts only when XXPermissions.isGranted accepts the same group requested in
   * setupTopBar.
   */
  protected void checkPermissionAndExtract() {
    // When the storage group is not granted, this method does nothing beyond the base call.
    super.checkPermissionAndExtract();
    if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
      ((QMUIEmptyView)_$_findCachedViewById(R.id.empty_view)).show(true, "正在提取...", "", "", null);
      this.extractAudio();
    }
  }

  /**
   * Builds a command such as "-i <video> -vn -acodec mp3 <music>/audio_<ts>.mp3": -vn drops the
   * video stream, and -acodec mp3 encodes the audio as MP3.
   */
  private void extractAudio() {
    StringBuilder builder = new StringBuilder();
    builder.append("-i ");
    builder.append(this.path).append(" -vn -acodec mp3 ");
    builder.append(this.outputPath);
    String command = builder.toString();
    // Progress is ignored; onFailure shows a retry button, onSuccess the result;
    // both switch to the UI thread before touching views.
    EpEditor.execCmd(command, 0L, new OnEditorListener() {
      public void onProgress(float progress) {
      }

      public void onFailure() {
        ExtractionAudioActivity.this.runOnUiThread(new Runnable() {
          public final void run() {
            ((QMUIEmptyView)_$_findCachedViewById(R.id.empty_view)).show(false,
                    "提取失败了！", null, "重试", new View.OnClickListener() {
                      @Override
                      public final void onClick(View it) {
                        ((QMUIEmptyView)_$_findCachedViewById(R.id.empty_view)).show(true, "正在提取...", null, null, null);
                        // Retry first puts the view back into loading, so onBack keeps blocking,
                        // then reruns the same command to the same outputPath.
                        ExtractionAudioActivity.startExtraction(ExtractionAudioActivity.this);
                      }
                    });
          }
        });
      }

      public void onSuccess() {
        ExtractionAudioActivity.this.runOnUiThread(new Runnable() {
          public final void run() {
            // Scans the new file so the media store lists it.
            MediaPicker.scanFile(ExtractionAudioActivity.this, ExtractionAudioActivity.getOutputPath(ExtractionAudioActivity.this));
            ((QMUIEmptyView)_$_findCachedViewById(R.id.empty_view)).show("提取成功~", "可在我的作品中查看");
            // A screen destroyed meanwhile (a rotation, say) has released its player.
            if (!isDestroyed())
              ExtractionAudioActivity.setupPlayerAction(ExtractionAudioActivity.this);
          }
        });
      }
    });
  }

  /**
   * Opens outputPath, so it must run only after extraction succeeds, and only once per player,
   * because setDataSource needs a player in its idle state.
   */
  private void setupPlayer() {
    try {
      LinearLayout ll_audio = (LinearLayout)_$_findCachedViewById(R.id.ll_audio);
      ll_audio.setVisibility(View.VISIBLE);
      TextView tv_audio_name = (TextView)_$_findCachedViewById(R.id.tv_audio_name);
      tv_audio_name.setText(this.outputName);
      this.player.setDataSource(this.outputPath);
      this.player.setLooping(false);
      this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        public final void onPrepared(MediaPlayer it) {
          TextView tv_audio_des = (TextView)_$_findCachedViewById(R.id.tv_audio_des);
          // The description becomes the formatted duration, three spaces, then the readable file
          // size.
          tv_audio_des.setText(MediaPicker.formatDuration(ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).getDuration()));
          ((TextView)_$_findCachedViewById(R.id.tv_audio_des)).append("   ");
          ((TextView)_$_findCachedViewById(R.id.tv_audio_des)).append(FileUtils.getReadableFileSize(new File(ExtractionAudioActivity.getOutputPath(ExtractionAudioActivity.this))));
          SeekBar seek_bar_audio = (SeekBar)_$_findCachedViewById(R.id.seek_bar_audio);
          // The bar's max is the duration in milliseconds, so progress and currentPosition share
          // one unit.
          seek_bar_audio.setMax(ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).getDuration());
        }
      });
      this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        // Resets to the start: the icon goes back to play and the position, bar and player all go
        // to 0, so the next tap plays from the beginning.
        public final void onCompletion(MediaPlayer it) {
          ((QMUIAlphaImageButton)_$_findCachedViewById(R.id.btn_play))
              .setImageResource(R.mipmap.ic_play);
          ExtractionAudioActivity.setCurrentPosition(ExtractionAudioActivity.this, 0);
          SeekBar seek_bar_audio = (SeekBar)_$_findCachedViewById(R.id.seek_bar_audio);
          seek_bar_audio.setProgress(ExtractionAudioActivity.getCurrentPosition(ExtractionAudioActivity.this));
          ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).seekTo(ExtractionAudioActivity.getCurrentPosition(ExtractionAudioActivity.this));
        }
      });
      // Synchronous prepare; its checked IOException is passed on unchanged by the catch below.
      this.player.prepare();
      ((QMUIAlphaImageButton)_$_findCachedViewById(R.id.btn_play))
          .setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
              // Pausing saves the position first. Playing seeks to the saved position, which may
              // come from the seek bar, onPause or completion, and then starts the ticks.
              if (ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).isPlaying()) {
                ExtractionAudioActivity.setCurrentPosition(ExtractionAudioActivity.this, ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).getCurrentPosition());
                ((QMUIAlphaImageButton)_$_findCachedViewById(R.id.btn_play))
                    .setImageResource(R.mipmap.ic_play);
                ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).pause();
              } else {
                ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).seekTo(ExtractionAudioActivity.getCurrentPosition(ExtractionAudioActivity.this));
                ((QMUIAlphaImageButton)_$_findCachedViewById(R.id.btn_play))
                    .setImageResource(R.mipmap.ic_pause);
                ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).start();
                // Starts the tick loop that keeps the bar in step; the loop ends by itself once
                // the player stops playing.
                ExtractionAudioActivity.getProgressHandler(ExtractionAudioActivity.this).scheduleTick();
              }
            }
          });
      ((SeekBar)_$_findCachedViewById(R.id.seek_bar_audio))
          .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for user drags and for programmatic setProgress alike, so the time label also
            // follows playback.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              TextView tv_play_time = (TextView)_$_findCachedViewById(R.id.tv_play_time);
              tv_play_time.setText(MediaPicker.formatDuration(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
              ExtractionAudioActivity.setSeeking(ExtractionAudioActivity.this, true);
            }

            // The player moves only on release, to the bar's final progress; values seen during
            // the drag only update the label.
            public void onStopTrackingTouch(SeekBar seekBar) {
              ExtractionAudioActivity.setSeeking(ExtractionAudioActivity.this, false);
              SeekBar seek_bar_audio = (SeekBar)_$_findCachedViewById(R.id.seek_bar_audio);
              ExtractionAudioActivity.setCurrentPosition(ExtractionAudioActivity.this, seek_bar_audio.getProgress());
              ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).seekTo(ExtractionAudioActivity.getCurrentPosition(ExtractionAudioActivity.this));
            }
          });
    } catch (Throwable thrown) {
      // Any failure, including the checked ones from setDataSource and prepare, leaves as the
      // original throwable.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Replaces the busy view with a non-loading message and a button that opens the storage
   * permission settings. Because the view no longer loads, back then leaves normally.
   */
  private void showPermissionRequest() {
    ((QMUIEmptyView)_$_findCachedViewById(R.id.empty_view)).show(false,
            "未授予相关权限，无法提取", "", "去授权", new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                XXPermissions.startPermissionActivity(ExtractionAudioActivity.this, Permission.Group.STORAGE);
              }
            });
  }

  protected int getLayoutId() {
    return R.layout.activity_extraction_audio;
  }

  /**
   * Same lazy id-to-view cache as on the other screens, keyed by boxed id.
   */
  public View _$_findCachedViewById(int i) {
    if (this._$_findViewCache == null)
      this._$_findViewCache = new HashMap();
    View view = (View)this._$_findViewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      this._$_findViewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  protected void setupTopBar() {
    ((QMUITopBarLayout)_$_findCachedViewById(R.id.topbar)).setTitle("提取音频");
    ((QMUITopBarLayout)_$_findCachedViewById(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        onBack();
      }
    });
    // A null or empty extra, or a path whose file does not exist, skips the block and reaches the
    // toast and finish at the end.
    String path = this.getIntent().getStringExtra("path");
    boolean isEmpty;
    if (path == null || path.length() == 0)
      isEmpty = true;
    else
      isEmpty = false;
    if (!isEmpty) {
      if ((new File(path)).exists()) {
        this.path = path;
        // For example audio_<timestamp>.mp3, placed in App.getMusicPath(), which also creates that
        // folder.
        this.outputName = "audio_" + FileUtils.getTimeStamp() + ".mp3";
        StringBuilder builder = new StringBuilder();
        App app = App.getInstance();
        builder.append(app.getMusicPath()).append('/');
        builder.append(this.outputName);
        this.outputPath = builder.toString();
        // Busy from the start: a granted request extracts at once.
        ((QMUIEmptyView)_$_findCachedViewById(R.id.empty_view)).show(true, "正在提取...", "", "", null);
        // Only a grant of every permission in the group starts extraction; a partial grant or a
        // denial shows the permission prompt.
        XXPermissions request = XXPermissions.with(this);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
          public void onGranted(List<String> permissions, boolean isAll) {
            if (isAll)
              ExtractionAudioActivity.startExtraction(ExtractionAudioActivity.this);
            else
              ExtractionAudioActivity.showPermissionDenied(ExtractionAudioActivity.this);
          }

          public void onDenied(List<String> permissions, boolean never) {
            ExtractionAudioActivity.showPermissionDenied(ExtractionAudioActivity.this);
          }
        });
        // The banner is shown only for a valid path, and the return skips the error branch.
        showBanner((FrameLayout)_$_findCachedViewById(R.id.bannerView), (FrameLayout)_$_findCachedViewById(R.id.bannerView2));
        return;
      }
    }
    // Reached for a missing, empty or nonexistent path; the screen then closes.
    Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
    this.finish();
  }

  /**
   * Top-bar back comes here; while the empty view is loading a dialog is shown instead of
   * leaving.
   */
  protected void onBack() {
    // isLoading stays true during the permission request and the extraction, so the dialog keeps
    // the user here until either ends.
    QMUIEmptyView emptyView = (QMUIEmptyView)_$_findCachedViewById(R.id.empty_view);
    if (emptyView.isLoading()) {
      QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
      builder.setMessage("正在提取中，请稍后！");
      builder.addAction("确定", (dialog, index) -> dialog.dismiss());
      builder.show();
    } else {
      super.onBack();
    }
  }

  protected void onPause() {
    // Saved before pausing so onResume and the next play continue from here; the icon resets even
    // if nothing was playing.
    this.currentPosition = this.player.getCurrentPosition();
    ((QMUIAlphaImageButton)_$_findCachedViewById(R.id.btn_play))
        .setImageResource(R.mipmap.ic_play);
    if (this.player.isPlaying())
      this.player.pause();
    super.onPause();
  }

  protected void onResume() {
    super.onResume();
    // Moves the player back to the position saved in onPause.
    this.player.seekTo(this.currentPosition);
  }

  protected void onDestroy() {
    // Ticks left in the queue would ask the released player whether it plays.
    this.progressHandler.removeCallbacksAndMessages(null);
    // Released only after the handler's queue has been cleared.
    this.player.release();
    super.onDestroy();
  }

  // Rethrows checked exceptions from setDataSource/prepare without wrapping them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates as is; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }

  /**
   * Its start method passes the path as the "path" extra that setupTopBar reads.
   */
  public static final class Launcher {
    private Launcher() {
    }

    public final void start(Context context, String path) {
      AnkoInternals.internalStartActivity(context, ExtractionAudioActivity.class, new Pair[] { TuplesKt.to("path", path)});
    }
  }

  /**
   * Polls the player while it plays. Each message updates currentPosition and, unless the user is
   * dragging, the seek bar, then posts playbackTick 50 ms later, which sends the next message.
   * Once the player stops, the chain ends until the play button starts it again.
   */
  private final class ProgressHandler extends Handler {
    private final Runnable playbackTick = new Runnable() {
      public final void run() {
        scheduleTick();
      }
    };

    public final void scheduleTick() {
      this.sendEmptyMessage(0);
    }

    public void handleMessage(Message msg) {
      if (ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).isPlaying()) {
        ExtractionAudioActivity.setCurrentPosition(ExtractionAudioActivity.this, ExtractionAudioActivity.getPlayer(ExtractionAudioActivity.this).getCurrentPosition());
        if (!ExtractionAudioActivity.isSeeking(ExtractionAudioActivity.this)) {
          SeekBar seek_bar_audio = (SeekBar)_$_findCachedViewById(R.id.seek_bar_audio);
          seek_bar_audio.setProgress(ExtractionAudioActivity.getCurrentPosition(ExtractionAudioActivity.this));
        }

        // A 50 ms spacing gives about 20 bar updates per second.
        this.postDelayed(this.playbackTick, 50L);
      }
    }

    /**
     * Uses the main looper, so handleMessage may touch views.
     */
    ProgressHandler() {
      super(Looper.getMainLooper());
    }
  }
}
