// Stand-in for the EpEditor-style video editor: runs Debian's ffmpeg in a process on a worker thread.
package d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class c {
    public static class c_2 {
        final String path;
        int width;
        int height;

        public c_2(String path) {
            this.path = path;
        }

        public void f(int width) {
            this.width = width;
        }

        public void e(int height) {
            this.height = height;
        }
    }

    public static void a(d_2 input, c_2 output, e_2 listener) {
        List<String> args = new ArrayList<>();
        if (input.start >= 0)
            Collections.addAll(args, "-ss", "" + input.start, "-t", "" + input.length);
        Collections.addAll(args, "-i", input.path);
        List<String> filters = new ArrayList<>();
        if (input.crop != null)
            filters.add(input.crop);
        if (output.width > 0)
            filters.add("scale=" + output.width / 2 * 2 + ":" + output.height / 2 * 2);
        if (!filters.isEmpty())
            Collections.addAll(args, "-vf", String.join(",", filters));
        args.add(output.path);
        run(args, listener::c, listener::b);
    }

    // The command is split on spaces, as the callers write it; durationMs is not needed.
    public static void c(String cmd, long durationMs, e_2 listener) {
        run(Arrays.asList(cmd.trim().split(" +")), listener::c, listener::b);
    }

    // Runs "ffmpeg <args>" on a new thread, then onSuccess when it exits with 0, else onFailure.
    public static void run(List<String> args, Runnable onSuccess, Runnable onFailure) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-loglevel", "error"));
        cmd.addAll(args);
        new Thread(() -> {
            boolean ok;
            try {
                ok = new ProcessBuilder(cmd).redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
            } catch (Exception e) {
                ok = false;
            }
            (ok ? onSuccess : onFailure).run();
        }).start();
    }
}
