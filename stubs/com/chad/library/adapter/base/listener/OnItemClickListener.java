// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener.
package com.chad.library.adapter.base.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
