// Stand-in for the video effects library's global filter holder (a() the singleton, c sets the filter).
package com.marvhong.videoeffect.l;

import com.marvhong.videoeffect.FilterType;

public class a {
    private static final a INSTANCE = new a();
    private FilterType type = FilterType.NONE;

    public static a a() {
        return INSTANCE;
    }

    public void c(FilterType type) {
        this.type = type;
    }

    public FilterType b() {
        return type;
    }
}
