/*
 * Pairs a display name with the FilterType it applies; getModels builds the fixed list of five
 * choices, NONE first.
 */
package cherry.video.edit.tone.entity;

import android.content.Context;

import com.marvhong.videoeffect.FilterType;

import java.util.Arrays;
import java.util.List;

public class FilterModel {
    private final String name;
    private final FilterType type;

    public FilterModel(String name, FilterType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public FilterType getType() {
        return type;
    }

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws. List positions follow
     * the order written here.
     */
    public static List<FilterModel> getModels(Context context) {
        return Arrays.asList(new FilterModel("原图", FilterType.NONE), new FilterModel("黑白", FilterType.GRAY),
                new FilterModel("怀旧", FilterType.SEPIA), new FilterModel("反色", FilterType.INVERT),
                new FilterModel("模糊", FilterType.BLUR));
    }
}
