// Stand-in for the video effects library's filter types: each with its ffmpeg -vf expression (null for none) and
// the tint the preview shows for it.
package com.marvhong.videoeffect;

public enum FilterType {
    NONE(null, 0),
    GRAY("hue=s=0", 0x40808080),
    // colorchannelmixer works in RGB; format=yuv420p keeps the H.264 output playable on phones.
    SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131,format=yuv420p", 0x40704214),
    INVERT("negate", 0x40FFFFFF),
    BLUR("boxblur=2:1", 0x40000000);

    public final String vf;
    final int tint;

    FilterType(String vf, int tint) {
        this.vf = vf;
        this.tint = tint;
    }
}
