// Stand-in for the video effects library's filter lookup: c() is the current global filter.
package com.marvhong.videoeffect.j;

import com.marvhong.videoeffect.FilterType;

public class a {
    public static FilterType c() {
        return com.marvhong.videoeffect.utils.ConfigUtils.getInstance().getMagicFilterType();
    }
}
