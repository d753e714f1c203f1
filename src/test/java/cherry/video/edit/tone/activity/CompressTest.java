/*
 * Checks the compress screen end to end on real clips made with ffmpeg. Each case launches
 * CompressActivity through its companion starter, hands its VideoView a player that reports
 * 320x240, grants storage and taps the top-bar action. It then pumps the main looper until the
 * screen finishes or the expected toast appears. Outputs are measured with ffprobe and looked up
 * in the media scanner's saved paths.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.VideoView;

import cherry.video.edit.tone.App;
import cherry.video.edit.tone.R;
import cherry.video.edit.tone.TestSupport;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = app.getCacheDir();

    /** The strongest ratio scales each side to 3/4; the smaller output is kept, scanned and previewed. */
    @Test
    public void compressesToTheChosenRatio() throws Exception {
        // A CRF of 10 keeps the source large, so the compressed output comes out smaller and is
        // kept.
        CompressActivity compress = start(TestSupport.clip(dir, "clip.mp4", 2, "320x240", "-crf", "10"));
        compress.findViewById(R.id.rb_compress4).performClick();
        compress.findViewById(R.id.top_bar_right_image).performClick();
        // Compression completes asynchronously; idleUntil waits for the screen to close itself.
        TestSupport.idleUntil(compress::isFinishing);
        String out = shadowOf(compress).getNextStartedActivity().getStringExtra("paramsPath");
        // The output must lie in a folder under Movies and be named compress_ followed by digits.
        assertTrue(out.matches(".*/Movies/[^/]+/compress_\\d+\\.mp4"));
        // 320x240 scaled by 3/4 on each side gives 240x180.
        assertEquals("240,180", TestSupport.probe(new File(out), "stream=width,height"));
        assertEquals("压缩成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
    }

    /** An output not smaller than the source, and a failed run's partial output, are deleted with their toasts. */
    @Test
    public void deletesAnOutputNotSmallerAndAFailedOne() throws Exception {
        File low = new File(dir, "low.mp4");
        // CRF 51 makes a very small source, so the compressed output is expected to be no smaller.
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240", "-crf", "51",
                low.getPath()).inheritIO().start().waitFor();
        File broken = TestSupport.clip(dir, "broken.mp4", 2, "320x240");
        byte[] bytes = Files.readAllBytes(broken.toPath());
        // ISO-8859-1 maps each byte to one char, so the index found is the byte offset of the mdat
        // box type.
        int mdat = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("mdat");
        // The four bytes before "mdat" hold the box size, read big-endian. The fill runs from the
        // end of the type to the end of the box, so every media byte is overwritten while the
        // header is kept. For example, "mdat" at offset 40 with size 1000 fills bytes 44 up to
        // 1036.
        Arrays.fill(bytes, mdat + 4, mdat - 4 + ByteBuffer.wrap(bytes).getInt(mdat - 4), (byte) 0x55);
        Files.write(broken.toPath(), bytes);

        assertDeleted(low, "非常抱歉，此视频好像压缩不成功！");
        assertDeleted(broken, "压缩失败了，可能是视频格式不支持或已处理过！");
    }

    private void assertDeleted(File source, String toast) throws Exception {
        // Clearing toasts keeps the previous case's toast from ending this wait.
        ShadowToast.reset();
        CompressActivity compress = start(source);
        compress.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // The Movies folder must hold no entries afterwards.
        assertArrayEquals(new String[0], new File(App.getInstance().getMoviesPath()).list());
    }

    private CompressActivity start(File source) {
        Activity main = Robolectric.setupActivity(Activity.class);
        CompressActivity.Companion.start(main, source.getPath());
        CompressActivity compress = Robolectric.buildActivity(CompressActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // sized comes from CropTest and gives the player only a video size.
        shadowOf((VideoView) compress.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(CropTest.sized(320, 240));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return compress;
    }
}
