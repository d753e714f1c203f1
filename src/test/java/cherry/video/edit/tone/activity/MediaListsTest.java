/*
 * Robolectric checks of the local-video and my-works lists, both fed by MediaRows rows of kind,
 * path and duration in milliseconds. Storage permissions are granted before each activity is
 * built. TestSupport.texts flattens an item's texts in child order. Clearing the rows and then
 * pausing and resuming shows that each list reloads on resume and falls back to its empty text.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import cherry.video.edit.tone.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Lists the videos of every folder, a tap previews that path; with none left a resume shows the empty text.
    @Test
    public void localVideos() {
        // 75000 ms must show as "01:15" and 3000 ms as "00:03". Videos from both /d and /m are
        // listed, but the audio row is not.
        MediaRows rows = MediaRows.install().add("video", "/d/a.mp4", 75000).add("video", "/m/b.mp4", 3000).add("audio", "/m/c.mp3", 1);
        var screen = Robolectric.buildActivity(LocalVideoActivity.class).setup();
        ViewGroup grid = screen.get().findViewById(R.id.recycler_local_video);
        assertEquals(List.of("a.mp4", "01:15", "b.mp4", "00:03"), TestSupport.texts(grid));
        // Child 1 is the second item, b.mp4, since each item is one child holding its two texts.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/m/b.mp4", preview.getStringExtra("paramsPath"));
        rows.rows.clear();
        // Resuming after the rows are cleared must reload the list, and with no rows the empty
        // view is expected.
        screen.pause().resume();
        assertEquals(List.of("暂无本地视频"), TestSupport.texts(screen.get().findViewById(R.id.emptyView)));
    }

    // Lists the videos of the movies folder and audios of the music folder, a tapped video or audio plays; none shows the empty text.
    @Test
    public void myWorks() {
        String movies = App.getInstance().getMoviesPath(), music = App.getInstance().getMusicPath();
        // /d/x.mp4 lies outside the movies folder and y.aac lies outside the music folder, so only
        // v.mp4 and a.aac are expected, videos first.
        MediaRows rows = MediaRows.install().add("video", movies + "/v.mp4", 12000).add("video", "/d/x.mp4", 1)
                .add("audio", music + "/a.aac", 5000).add("audio", movies + "/y.aac", 1);
        var screen = Robolectric.buildActivity(MyWorksActivity.class).setup();
        ViewGroup grid = screen.get().findViewById(R.id.recycler_my_work);
        assertEquals(List.of("v.mp4", "00:12   0B", "a.aac", "00:05   0B"), TestSupport.texts(grid));
        for (String path : List.of(movies + "/v.mp4", music + "/a.aac")) {
            // The video is child 0 and the audio child 1; both are expected to open
            // PreviewAudioActivity with their path.
            grid.getChildAt(path.endsWith("mp4") ? 0 : 1).performClick();
            Intent play = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(PreviewAudioActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(path, play.getStringExtra("path"));
        }
        rows.rows.clear();
        screen.pause().resume();
        assertEquals(List.of("您还没有作品哦~"), TestSupport.texts(screen.get().findViewById(R.id.empty_view)));
    }
}
