/*
 * Shows each filter's name as a text row, coloured with the primary colour when it is the selected
 * item and grey otherwise.
 */
package cherry.video.edit.tone.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.entity.FilterModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {
    /**
     * Starts at 0, so the first filter is selected by default.
     */
    private int selectedPosition;

    public FilterAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterModel item) {
        // The row layout's root view must be a TextView for this cast.
        TextView name = (TextView) holder.itemView;
        name.setText(item.getName());
        name.setTextColor(item == getItem(selectedPosition) ? name.getContext().getColor(R.color.colorPrimary) : Color.GRAY);
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        // Redraws every row because both the old and the new selection change colour.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
