// Stand-in for EpMedia's EpEditor: runs Debian's ffmpeg in a process on a worker thread.
package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EpEditor {
    public static class OutputOption {
        final String path;
        int width;
        int height;

        public OutputOption(String path) {
            this.path = path;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static void exec(EpVideo input, OutputOption output, OnEditorListener listener) {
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
        run(args, listener::onSuccess, listener::onFailure);
    }

    // The command is split on spaces, as the callers write it; durationMs is not needed.
    public static void execCmd(String cmd, long durationMs, OnEditorListener listener) {
        run(Arrays.asList(cmd.trim().split(" +")), listener::onSuccess, listener::onFailure);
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
