// Stand-in for the video effects library's ConfigUtils: the global filter.
package com.marvhong.videoeffect.utils;

import com.marvhong.videoeffect.FilterType;

public class ConfigUtils {
    private static final ConfigUtils INSTANCE = new ConfigUtils();
    private FilterType type = FilterType.NONE;

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public void setMagicFilterType(FilterType type) {
        this.type = type;
    }

    public FilterType getMagicFilterType() {
        return type;
    }
}
