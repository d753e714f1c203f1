/*
 * Holds a selection list alongside the shown items and updates it on each row tap through toggle.
 * Membership is decided by path, so a preselected copy of an item counts as selected. The listener
 * fires only when a new item is refused at the limit.
 */
package cherry.video.edit.tone.util.picker;

import android.view.View;

import cherry.video.edit.tone.R;
import cherry.video.edit.tone.entity.MediaModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * Picker grid: a tap selects or unselects an item (items are the same when their paths are);
 * selected items show a check mark. A tap that would pass maxCount selects nothing and fires the
 * listener instead.
 */
public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public interface SelectionChangeListener {
        void onSelectionChange();
    }

    private final int maxCount;
    private final ArrayList<MediaModel> selectedMedias = new ArrayList<>();
    private SelectionChangeListener selectionChangeListener;

    public PickerMediaAdapter(ArrayList<MediaModel> data, int maxCount) {
        this(data, maxCount, new ArrayList<>());
    }

    public PickerMediaAdapter(ArrayList<MediaModel> data, int maxCount, ArrayList<MediaModel> preSelected) {
        super(R.layout.item_picker_media, data);
        this.maxCount = maxCount;
        // Preselected items are copied in without checking maxCount, so the selection can start
        // above the limit. Taps can then only remove items until the count drops below it.
        selectedMedias.addAll(preSelected);
        setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    public void setSelectionChangeListener(SelectionChangeListener listener) {
        selectionChangeListener = listener;
    }

    /**
     * Returns the live list, so a caller's edits change which rows show as checked on their next
     * bind.
     */
    public ArrayList<MediaModel> getSelectedMedias() {
        return selectedMedias;
    }

    /**
     * Linear search by path; returns -1 when the item is not selected.
     */
    private int indexOfSelected(MediaModel item) {
        for (int i = 0; i < selectedMedias.size(); i++) {
            if (selectedMedias.get(i).getPath().equals(item.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(int position) {
        MediaModel item = getItem(position);
        int index = indexOfSelected(item);
        if (index >= 0) {
            selectedMedias.remove(index);
        } else if (selectedMedias.size() < maxCount) {
            selectedMedias.add(item);
        } else {
            if (selectionChangeListener != null) {
                selectionChangeListener.onSelectionChange();
            }
            return;
        }
        // Only the tapped row's check mark changed, so only that row is rebound.
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_duration, item.getFlag() == 0 ? "" : MediaPicker.formatDuration((int) item.getDuration()));
        holder.getView(R.id.tv_check).setVisibility(indexOfSelected(item) >= 0 ? View.VISIBLE : View.GONE);
    }
}
