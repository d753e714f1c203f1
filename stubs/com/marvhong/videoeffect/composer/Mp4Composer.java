// Stand-in for the video effects library's Mp4Composer: filter, flips and mute applied with ffmpeg.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.FilterType;
import com.marvhong.videoeffect.FillMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mp4Composer {
    private final String src;
    private final String dst;
    private FilterType filter = FilterType.NONE;
    private boolean mute;
    private boolean flipVertical;
    private boolean flipHorizontal;
    private Listener listener;

    public Mp4Composer(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    // The output keeps the source size, so the video always fits as it is.
    public void fillMode(FillMode fillMode) {
    }

    public void filter(FilterType filter) {
        this.filter = filter;
    }

    public void G(boolean mute) {
        this.mute = mute;
    }

    public void A(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public void B(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public void listener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        List<String> filters = new ArrayList<>();
        if (filter.vf != null)
            filters.add(filter.vf);
        if (flipVertical)
            filters.add("vflip");
        if (flipHorizontal)
            filters.add("hflip");
        List<String> args = new ArrayList<>(List.of("-i", src));
        if (!filters.isEmpty())
            Collections.addAll(args, "-vf", String.join(",", filters));
        if (mute)
            args.add("-an");
        args.add(dst);
        VideoHandle.EpEditor.run(args, listener::onCompleted, () -> listener.onFailed(new IOException("ffmpeg failed to write " + dst)));
    }

    public interface Listener {
        /**
         * Never called in this stub, whereas the library's Mp4Composer reports progress here while
         * encoding.
         */
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception e);
    }
}
