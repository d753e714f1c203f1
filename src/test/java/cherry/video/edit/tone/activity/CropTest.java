/*
 * Exercises CropActivity under Robolectric. The crop case runs on a real ffmpeg clip: a player
 * reporting 320x240 is handed to the VideoView, a ratio is picked from the crop list and the
 * window is resized by synthetic touches. The bad-path case checks that the screen rejects the
 * file at start. sized builds the size-only player that CompressTest also uses.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.TestSupport;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The 3:4 window, shrunk by dragging its bottom edge, is cut out of the video in its pixels. */
    @Test
    public void cropsTheWindowSetByRatioAndDrag() throws Exception {
        CropActivity crop = start(TestSupport.clip(app.getCacheDir(), "clip.mp4", 2, "320x240").getPath());
        // Delivers the 320x240 video size that the screen works from.
        shadowOf((VideoView) crop.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(sized(320, 240));
        // One second of main-looper time lets the view lay out and the ratio list bind its items
        // before one is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) crop.findViewById(R.id.recycler_crop)).getChildAt(2).performClick();
        View view = crop.findViewById(R.id.crop_view);
        // Each event is at x 100: the down at y 216 grabs the bottom edge, and the move to y 144
        // pulls it up 72 px before the lift.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 216}, {MotionEvent.ACTION_MOVE, 144}, {MotionEvent.ACTION_UP, 144}})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        crop.findViewById(R.id.top_bar_right_image).performClick();
        // Back during the crop only shows a wait toast; the screen stays open until the background
        // crop ends.
        crop.onBackPressed();
        assertEquals("后台裁剪中...请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        TestSupport.idleUntil(crop::isFinishing);
        // The next screen is read from the application's shadow, and its paramsPath extra holds
        // the output path.
        String out = shadowOf(app).getNextStartedActivity().getStringExtra("paramsPath");
        assertTrue(out.matches(".*/Movies/[^/]+/video_\\d+\\.mp4"));
        // 120x160 keeps the chosen 3:4 ratio.
        assertEquals("120,160", TestSupport.probe(new File(out), "stream=width,height"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
    }

    /** A missing video is reported and the screen closes. */
    @Test
    public void badPathToastsAndCloses() {
        // No file exists at this path.
        CropActivity crop = start("/nowhere/clip.mp4");
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }

    private CropActivity start(String path) {
        Activity main = Robolectric.setupActivity(Activity.class);
        CropActivity.Launcher.start(main, path);
        // The crop screen is built from the intent its launcher started, the same way the app
        // would open it.
        return Robolectric.buildActivity(CropActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Only width and height are overridden, so the prepared callbacks see the given size.
     */
    static MediaPlayer sized(int width, int height) {
        return new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }
        };
    }
}
