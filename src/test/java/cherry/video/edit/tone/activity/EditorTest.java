/*
 * Runs the editor on a 3-second ffmpeg clip. It drags both thumbs of the range bar with synthetic
 * touches, picks a filter, taps the top-bar action and waits for the screen to close. The preview
 * intent names the output, which ffprobe checks for length and colour. The editor is then torn
 * down to check that its player was released.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.TestSupport;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The thumbs dragged to 1 s and 2 s cut one second, the black-and-white filter greys it, the cut file is removed; leaving releases the player. */
    @Test
    public void cutsAndFiltersTheChosenRange() throws Exception {
        Activity main = Robolectric.setupActivity(Activity.class);
        EditorActivity.Companion.start(main, TestSupport.clip(app.getCacheDir(), "clip.mp4", 3, "320x240").getPath());
        // A one-slot array lets the lambda store the player it is given.
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures the player the editor creates, so its final state can be read.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        EditorActivity editor = controller.get();
        // Idling lets the bar lay out, so its width is known before the drags.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = editor.findViewById(R.id.video_seek_bar);
        // The touch-down near the left end grabs the left thumb, which then moves to x 100.
        drag(bar, 10, 100);
        // A touch-down near the right end grabs the right thumb, which then moves to x 190.
        drag(bar, bar.getWidth() - 10, 190);
        // Texts are gathered from the whole window, so the time labels need not be children of the
        // bar.
        assertTrue(TestSupport.texts(bar.getRootView()).containsAll(List.of("00:01", "00:02")));
        ((RecyclerView) editor.findViewById(R.id.recycler_filter)).getChildAt(1).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.top_bar_right_image).performClick();
        // Cutting and filtering run in the background, and the editor finishes when they are done.
        TestSupport.idleUntil(editor::isFinishing);

        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewAudioActivity.class.getName(), preview.getComponent().getClassName());
        File out = new File(preview.getStringExtra("path"));
        // The output must be alone in its folder, so no intermediate file is left beside it.
        assertArrayEquals(new String[] {out.getName()}, out.getParentFile().list());
        assertTrue(out.getName().matches("video_\\d+\\.mp4"));
        // The output must be one second long, within 0.05 s.
        assertEquals(1.0, Double.parseDouble(TestSupport.probe(out, "stream=duration")), 0.05);
        // signalstats reports each frame's peak saturation as SATMAX.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + out + ",signalstats",
                "-show_entries", "frame_tags=lavfi.signalstats.SATMAX", "-of", "csv=p=0").start();
        // Distinct lines are joined, so only a clip whose every frame has SATMAX 0 yields "0";
        // frames at 0, 0 and 3 would give "03".
        assertEquals("0", new String(ffprobe.getInputStream().readAllBytes()).lines().distinct().reduce("", String::concat));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        controller.pause().stop().destroy();
        // END is the state a MediaPlayer enters once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    private static void drag(View view, float from, float to) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 20, 0));
    }
}
