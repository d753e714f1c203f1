// Stand-in for the video effects library's filter types: each with its ffmpeg -vf expression (null for none).
package com.marvhong.videoeffect;

public enum FilterType {
    NONE(null),
    GRAY("hue=s=0"),
    // colorchannelmixer works in RGB; format=yuv420p keeps the H.264 output playable on phones.
    SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131,format=yuv420p"),
    INVERT("negate"),
    BLUR("boxblur=2:1");

    public final String vf;

    FilterType(String vf) {
        this.vf = vf;
    }
}
