/*
 * Binds each saved work's name, plus a line joining its mm:ss duration and readable file size,
 * into an item_my_works row.
 */
package cherry.video.edit.tone.adapter;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.entity.MediaModel;
import cherry.video.edit.tone.util.picker.FileUtils;
import cherry.video.edit.tone.util.picker.MediaPicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.List;

/**
 * Saved works: name, then duration and file size, e.g. "00:12   1.2MB".
 */
public class MyWorksAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public MyWorksAdapter(List<MediaModel> data) {
        super(R.layout.item_my_works, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_name, item.getName());
        // The size is read from the file on disk at bind time, not from MediaModel's size field. A
        // missing file shows 0B.
        holder.setText(R.id.tv_info, MediaPicker.formatDuration((int) item.getDuration()) + "   "
                + FileUtils.getReadableFileSize(new File(item.getPath())));
    }
}
