package cherry.video.edit.tone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import l.f.i.p;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared by the tests: the config server stand-in, main-looper waits, test clips and the texts on screen. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the config server stand-in on a free port of this machine with the given data and points the app at it. */
    public static HttpServer startServer(String json) throws IOException {
        Path data = Files.createTempFile("config", ".json");
        Files.writeString(data, json);
        HttpServer server = ConfigServer.start(0, data);
        p.init("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 30 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Makes a test clip (ffmpeg's lavfi sources, with extra output options) and registers its duration with the MediaPlayer shadow. */
    public static File clip(File dir, String name, int seconds, String size, String... options) throws Exception {
        File out = new File(dir, name);
        dir.mkdirs();
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + size + ":rate=25", "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-shortest"));
        command.addAll(List.of(options));
        command.add(out.getPath());
        Process ffmpeg = new ProcessBuilder(command).inheritIO().start();
        if (ffmpeg.waitFor() != 0) {
            throw new IOException("ffmpeg failed");
        }
        registerMedia(out.getPath(), seconds * 1000);
        return out;
    }

    public static void registerMedia(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs ffprobe and returns its value for the entries asked, e.g. "stream=width,height". */
    public static String probe(File file, String entries) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "csv=p=0", file.getPath()).redirectErrorStream(true).start();
        String out = new String(ffprobe.getInputStream().readAllBytes()).trim();
        ffprobe.waitFor();
        return out;
    }

    /** The texts of every shown TextView under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
