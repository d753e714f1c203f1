// Stand-in for AndroidX's RecyclerView: a plain ViewGroup with one view holder per item (no recycling), laid out as a grid or a horizontal row, scrolled by dragging.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final ItemAnimator itemAnimator = new SimpleItemAnimator();
    private final int touchSlop;
    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private int contentWidth, contentHeight;
    private float lastX, lastY;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /**
     * Every data change comes through here: all views are dropped, and one holder per item is
     * created and bound at once. AndroidX creates and binds only the holders it lays out, during
     * layout.
     */
    private void rebuild() {
        removeAllViews();
        holders.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.bind(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private boolean isHorizontal() {
        return layoutManager != null && layoutManager.orientation == HORIZONTAL;
    }

    private int columns() {
        return isHorizontal() ? Math.max(1, getChildCount()) : layoutManager == null ? 1 : layoutManager.spanCount;
    }

    // Measures the children (measure true) or lays them out in rows of columns(); keeps the content size.
    private void place(boolean measure, int widthSpec, int heightSpec) {
        int padX = getPaddingLeft() + getPaddingRight(), span = columns();
        int cellWidth = MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthSpec) - padX) / span, MeasureSpec.EXACTLY);
        int x = 0, y = 0, rowHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (measure && isHorizontal()) {
                child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, lp.width),
                        getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            } else if (measure) {
                child.measure(cellWidth, getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, lp.height));
            } else {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth();
            contentWidth = Math.max(contentWidth, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % span == span - 1 || i == getChildCount() - 1) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
        }
        contentHeight = y;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        place(true, widthSpec, heightSpec);
        int width = isHorizontal() ? resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthSpec) : MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(false, 0, 0);
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * AndroidX's RecyclerView ignores scrollTo and only logs a warning. Here it scrolls, clamped
     * between 0 and the content size plus padding minus the view size.
     */
    @Override
    public void scrollTo(int x, int y) {
        int maxX = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
        int maxY = Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    private float dragDistance(MotionEvent e) {
        return isHorizontal() ? lastX - e.getX() : lastY - e.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dragDistance(e)) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int d = (int) dragDistance(e);
            if (isHorizontal()) {
                scrollBy(d, 0);
            } else {
                scrollBy(0, d);
            }
            lastX = e.getX();
            lastY = e.getY();
        }
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        private void bind(ViewHolder holder, int position) {
            holder.position = position;
            onBindViewHolder((VH) holder, position);
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }

        /**
         * Rebinds at once with no change animation, while AndroidX rebinds at the next layout.
         */
        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                bind(recyclerView.holders.get(position), position);
            }
        }

        /**
         * Rebuilds every item rather than inserting only the range, as AndroidX does.
         */
        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        int spanCount = 1;
    }

    public abstract static class ItemAnimator {
    }
}
