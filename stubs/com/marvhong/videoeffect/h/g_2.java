// Stand-in for the video effects library's composer (Mp4Composer style): filter, flips and mute applied with ffmpeg.
package com.marvhong.videoeffect.h;

import com.marvhong.videoeffect.FilterType;
import com.marvhong.videoeffect.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class g_2 {
    private final String src;
    private final String dst;
    private FilterType filter = FilterType.NONE;
    private boolean mute;
    private boolean flipVertical;
    private boolean flipHorizontal;
    private b listener;

    public g_2(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    // The output keeps the source size, so the video always fits as it is.
    public void y(a fillMode) {
    }

    public void z(FilterType filter) {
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

    public void F(b listener) {
        this.listener = listener;
    }

    public void H() {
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
        VideoHandle.EpEditor.run(args, listener::b, () -> listener.c(new IOException("ffmpeg failed to write " + dst)));
    }

    public interface b {
        void a(double progress);

        void b();

        void c(Exception e);
    }
}
