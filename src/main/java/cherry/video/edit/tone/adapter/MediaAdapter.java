/*
 * Binds each video's name and its duration as mm:ss into an item_media row.
 */
package cherry.video.edit.tone.adapter;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.entity.MediaModel;
import cherry.video.edit.tone.util.picker.MediaPicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Local videos: name and duration.
 */
public class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public MediaAdapter(List<MediaModel> data) {
        super(R.layout.item_media, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_name, item.getName());
        // The duration is cast to int milliseconds before formatting, e.g. 125000 shows as 02:05.
        // Minutes are not capped at 59, so 3600000 shows as 60:00.
        holder.setText(R.id.tv_duration, MediaPicker.formatDuration((int) item.getDuration()));
    }
}
