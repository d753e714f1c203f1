package cherry.video.edit.tone.adapter;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.entity.MainMode;

import com.chad.library.a.a.BaseViewHolder;

import java.util.List;

/**
 * Home grid tiles: picture and name.
 */
public class MainModeAdapter extends com.chad.library.a.a.a<MainMode, BaseViewHolder> {
    public MainModeAdapter(List<MainMode> data) {
        super(R.layout.item_main_mode, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainMode item) {
        holder.setImageResource(R.id.iv_icon, item.getImgRes());
        holder.setText(R.id.tv_name, item.getName());
    }
}
