// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a list adapter that inflates one layout per item.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener listener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list throws here, whereas the library starts empty. A list that is not an
        // ArrayList is copied, so later changes to it are not seen.
        this.data = data instanceof ArrayList ? data : new ArrayList<>(data);
    }

    protected abstract void convert(VH holder, T item);

    // Every adapter of the project uses BaseViewHolder itself as VH.
    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = (VH) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // There is no header handling, so the raw adapter position is passed on.
                listener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(Collection<? extends T> list) {
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> list) {
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public T getItem(int position) {
        return data.get(position);
    }
}
