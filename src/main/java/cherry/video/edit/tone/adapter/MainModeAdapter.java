/*
 * Binds each home tile's drawable into iv_icon and its name into tv_name of an item_main_mode row.
 */
package cherry.video.edit.tone.adapter;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.entity.MainMode;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Home grid tiles: picture and name.
 */
public class MainModeAdapter extends BaseQuickAdapter<MainMode, BaseViewHolder> {
    public MainModeAdapter(List<MainMode> data) {
        super(R.layout.item_main_mode, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainMode item) {
        // getImgRes must be a drawable resource id, since setImageResource loads it as one.
        holder.setImageResource(R.id.iv_icon, item.getImgRes());
        holder.setText(R.id.tv_name, item.getName());
    }
}
