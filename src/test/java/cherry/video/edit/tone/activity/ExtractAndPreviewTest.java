/*
 * Drives the extraction and preview screens under Robolectric, using ffmpeg clips and a
 * MediaPlayer shadow that gives every source a length of 2000 ms. open launches a screen from a
 * plain activity and keeps its controller and instance in fields that the other helpers read, so
 * it must run before them. The create listener keeps the latest player in created. Waits pump the
 * main looper until a text appears among the window's visible TextViews.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cherry.video.edit.tone.App;
import cherry.video.edit.tone.R;
import cherry.video.edit.tone.TestSupport;

import com.hjq.permissions.Permission;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Extract audio (the mp3, its player, failure and retry, permission page), preview video and audio. */
@RunWith(RobolectricTestRunner.class)
public class ExtractAndPreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File video = new File(app.getCacheDir(), "in.mp4");
    private Activity activity;
    private ActivityController<? extends Activity> controller;
    private MediaPlayer created;

    @Before
    public void setUp() {
        // Every source reports 2000 ms, so the clip and the zero-filled mp3 both show 00:02.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // onResume seeks players that have no source yet: a device ignores it, the shadow needs a media info.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            created = player;
            // The "none" source gets its 2000 ms from the provider above.
            shadow.doSetDataSource(DataSource.toDataSource("none"));
        });
    }

    @Test
    public void extractsTheAudioToAnMp3AndPlaysIt() throws Exception {
        clip();
        // With storage granted, the extraction starts at once with no permission page.
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        extract(video.getPath());
        assertTrue(shown("正在提取..."));
        // Adds a back button to the top bar and returns it so it can be clicked.
        View back = ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).addLeftBackImageButton();
        back.performClick();
        // While extracting, back keeps the screen open and shows a dialog instead.
        assertTrue(!activity.isFinishing() && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在提取中，请稍后！"));
        waitFor("提取成功~");
        File mp3 = new File(ExtractionAudioActivity.getOutputPath((ExtractionAudioActivity) activity));
        assertEquals(new File(App.getInstance().getMusicPath()), mp3.getParentFile());
        // ffprobe prints the format name, then the duration; the prefix accepts any digits after
        // 2.0.
        assertTrue(TestSupport.probe(mp3, "format=format_name,duration").startsWith("mp3,2.0"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mp3.getPath()));
        // The size line is the time, three spaces, then whole KB: 33,000 bytes gives 32KB.
        assertTrue(shown(mp3.getName()) && shown("00:02   " + mp3.length() / 1024 + "KB"));
        playPauseSeek(R.id.btn_play);
        back.performClick();
        // Once extraction is done, back closes the screen.
        assertTrue(activity.isFinishing());
        destroyReleasesThePlayer();
    }

    @Test
    public void aFailureOffersARetryThatRerunsTheExtraction() throws Exception {
        // A text file under the video's name makes the extraction fail.
        Files.writeString(video.toPath(), "not a video");
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        extract(video.getPath());
        waitFor("提取失败了！");
        // A real clip replaces the text file before the retry, so the rerun succeeds.
        clip();
        click("重试");
        extractsAgain();
    }

    @Test
    public void afterADenialThePermissionPageLeadsBackToTheExtraction() throws Exception {
        // Storage is not granted here, so the extraction first asks for it through an activity
        // started for result.
        clip();
        extract(video.getPath());
        ShadowActivity shadow = shadowOf(activity);
        // The answer names the requested permissions and gives -1, the denied code, for each of
        // the two results.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", Permission.Group.STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {-1, -1}));
        waitFor("未授予相关权限，无法提取");
        click("去授权");
        // The settings page is started for a result, so returning from it resumes the flow.
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        // The return is cancelled and carries no data; the permissions granted in the meantime are
        // what let the extraction rerun.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        extractsAgain();
    }

    @Test
    public void previewsTheVideoWithTheSeekBarAndTimesFollowing() throws Exception {
        clip();
        open(PreviewVideoActivity.class, from -> PreviewVideoActivity.companion.start(from, video.getPath()));
        VideoView view = activity.findViewById(R.id.video_view);
        SeekBar bar = activity.findViewById(R.id.sb_video_progress);
        // A real player prepared on the clip, with the 2000 ms length, is passed to the prepared
        // callback.
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getPath());
        mp.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying() && text(R.id.tv_time_end).equals("00:02"));
        drag(bar);
        // A tap at 75% of a 2000 ms bar seeks to 1500 ms, within 20 ms.
        assertEquals(1500, view.getCurrentPosition(), 20);
        // 1500 ms shows as 00:01 because the label counts whole seconds.
        assertEquals("00:01", text(R.id.tv_time_start));
        shadowOf(view).getOnCompletionListener().onCompletion(mp);
        idle(100);
        // After completion the video plays again from 0.
        assertTrue(view.isPlaying() && bar.getProgress() == 0 && text(R.id.tv_time_start).equals("00:00"));
        ImageView back = activity.findViewById(R.id.qib_back);
        back.performClick();
        // The back button must have an icon and must close the screen.
        assertTrue(back.getDrawable() != null && activity.isFinishing());
    }

    @Test
    public void previewsTheAudioAndRewindsAtTheEnd() throws Exception {
        File audio = new File(app.getCacheDir(), "a.mp3");
        // 3072 zero bytes give 3072/1024 = 3KB, and the length comes from the provider.
        Files.write(audio.toPath(), new byte[3072]);
        open(PreviewAudioActivity.class, from -> PreviewAudioActivity.Companion.start(from, audio.getPath()));
        assertTrue(shown("a.mp3") && shown("00:02   3KB"));
        playPauseSeek(R.id.iv_audio_play);
        destroyReleasesThePlayer();
    }

    @Test
    public void missingFilesToastAndClose() {
        extract("/none.mp4");
        closedWith("视频有误或不存在！");
        open(PreviewVideoActivity.class, from -> PreviewVideoActivity.companion.start(from, "/none.mp4"));
        closedWith("视频错误或不存在！");
        // An empty path is rejected as well.
        open(PreviewAudioActivity.class, from -> PreviewAudioActivity.Companion.start(from, ""));
        closedWith("图片有误或不存在！");
    }

    private void open(Class<? extends Activity> type, Consumer<Activity> launch) {
        Activity from = Robolectric.setupActivity(Activity.class);
        launch.accept(from);
        controller = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private void clip() throws Exception {
        TestSupport.clip(app.getCacheDir(), video.getName(), 2, "320x240");
    }

    private void extract(String path) {
        open(ExtractionAudioActivity.class, from -> ExtractionAudioActivity.LAUNCHER.start(from, path));
    }

    private void closedWith(String toast) {
        // Each screen must close itself with its own toast.
        assertTrue(activity.isFinishing() && ShadowToast.getTextOfLatestToast().equals(toast));
    }

    private void extractsAgain() throws Exception {
        assertTrue(shown("正在提取..."));
        waitFor("提取成功~");
    }

    private boolean shown(String text) {
        return TestSupport.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitFor(String text) throws InterruptedException {
        // Fails after 30 s if the text never shows.
        TestSupport.idleUntil(() -> shown(text));
    }

    private void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text contains the given text; throws if there is none.
        views.get(0).performClick();
    }

    /** Leaving while playing releases the screen's player. */
    private void destroyReleasesThePlayer() {
        // Pausing, stopping and destroying in order runs the screen's teardown, and the short idle
        // lets any posted release run.
        controller.pause().stop().destroy();
        idle(100);
        // END is the released state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created).getState());
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Checks both screens' players against the 2000 ms length. Playing for 1000 ms reaches about
     * 1000, and a 500 ms pause keeps it there. A tap at 75% seeks to 1500, and 200 ms of play
     * gives 1700. Another 500 ms passes the end, so the bar rewinds to 0, and playing again
     * reaches 500. Each check allows 60 ms either way.
     */
    private void playPauseSeek(int playId) {
        View play = activity.findViewById(playId);
        SeekBar bar = activity.findViewById(R.id.seek_bar_audio);
        play.performClick();
        idle(1000);
        assertEquals(1000, bar.getProgress(), 60);
        play.performClick();
        idle(500);
        assertEquals(1000, bar.getProgress(), 60);
        drag(bar);
        play.performClick();
        idle(200);
        assertEquals(1700, bar.getProgress(), 60);
        idle(500);
        assertEquals(0, bar.getProgress());
        play.performClick();
        idle(500);
        assertEquals(500, bar.getProgress(), 60);
    }

    private static void drag(SeekBar bar) {
        // x lies 75% along the track inside the padding: width 1000 with 50 padding on each side
        // gives 50 + 0.75*900 = 725.
        float x = bar.getPaddingLeft() + 0.75f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // A down and an up at one spot make a tap that moves the SeekBar there.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
    }
}
