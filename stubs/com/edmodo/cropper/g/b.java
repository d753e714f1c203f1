// Stand-in for the cropper's aspect ratio list adapter: 自由, 1:1, 3:4, 4:3, 9:16, 16:9; a tap selects one.
package com.edmodo.cropper.g;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class b extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int[][] RATIOS = {{0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};
    private int color = Color.WHITE;
    private int selected;
    private a listener;

    public void h(int color) {
        this.color = color;
    }

    public void i(a listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setPadding(40, 24, 40, 24);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        com.edmodo.cropper.i.a ratio = new com.edmodo.cropper.i.a(RATIOS[position][0], RATIOS[position][1]);
        TextView text = (TextView) holder.itemView;
        text.setText(ratio.e() ? ratio.a() + ":" + ratio.b() : "自由");
        text.setTextColor(position == selected ? color : Color.GRAY);
        text.setOnClickListener(v -> {
            selected = position;
            notifyDataSetChanged();
            listener.a(ratio);
        });
    }

    @Override
    public int getItemCount() {
        return RATIOS.length;
    }

    public interface a {
        void a(com.edmodo.cropper.i.a ratio);
    }
}
