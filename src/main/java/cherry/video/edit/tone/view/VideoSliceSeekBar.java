/*
 * Draws a horizontal track with a coloured segment between two round thumbs, and maps values in
 * 0..max onto x positions inset by the thumb radius. A touch-down picks the nearer thumb. Later
 * moves turn x back into a value and clamp it so the thumbs stay at least minDiff apart. Every
 * change, from a drag or a setter, redraws the bar and reports both values to the listener.
 */
package cherry.video.edit.tone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar with two thumbs that select a range of 0..max (ms); the thumbs are dragged by touch. */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels is 10 dp scaled by screen density; it also sets the track inset, the stroke
     * width and the view height.
     */
    private final float radius = 10 * getResources().getDisplayMetrics().density;
    private SeekBarChangeListener listener;
    private int max = 100;
    private int left;
    /**
     * The default thumbs span the whole default range 0..100.
     */
    private int right = 100;
    private int minDiff;
    /**
     * Set on touch-down and read by each following move, so one gesture drags only one thumb.
     */
    private boolean draggingLeft;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(radius / 2);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * The value is stored as given; only drags clamp it.
     */
    public void setLeftProgress(int value) {
        left = value;
        changed();
    }

    public void setRightProgress(int value) {
        right = value;
        changed();
    }

    public void setProgressMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height asks for three radii, room for a thumb's diameter, while resolveSize still
        // honours an exact or at-most parent spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (radius * 3), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        // The track is inset by one radius so a thumb at 0 or at max is drawn whole.
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        canvas.drawCircle(toX(left), y, radius, paint);
        canvas.drawCircle(toX(right), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example with both thumbs at x 110: a touch at 100 is equally far from each and
                // left of them, so the left thumb moves; a touch at 120 moves the right one.
                float toLeft = Math.abs(x - toX(left));
                float toRight = Math.abs(x - toX(right));
                // Overlapping thumbs: the touch side decides.
                draggingLeft = toLeft < toRight || (toLeft == toRight && x < toX(left));
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // This is the inverse of toX: with width 220 and radius 10, x 110 gives
                // (110-10)*100/200 = 50.
                int value = (int) ((x - radius) * max / (getWidth() - 2 * radius));
                if (draggingLeft) {
                    // For example, right 80, minDiff 10 and value 75 give left 70; a value below 0
                    // gives 0.
                    left = Math.max(0, Math.min(value, right - minDiff));
                } else {
                    right = Math.min(max, Math.max(value, left + minDiff));
                }
                changed();
                return true;
        }
        // Up and all other actions fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    private float toX(int value) {
        // With width 220, radius 10 and max 100, value 50 maps to 10 + 200*50/100 = 110.
        return radius + (getWidth() - 2 * radius) * value / max;
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.SeekBarValueChanged(left, right);
    }
}
