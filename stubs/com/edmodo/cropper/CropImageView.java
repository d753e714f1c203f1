// Stand-in for the cropper's CropImageView: an image under a crop window whose edges are dragged by touch.
package com.edmodo.cropper;

import static com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM;
import static com.edmodo.cropper.cropwindow.edge.Edge.LEFT;
import static com.edmodo.cropper.cropwindow.edge.Edge.RIGHT;
import static com.edmodo.cropper.cropwindow.edge.Edge.TOP;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.edmodo.cropper.cropwindow.edge.Edge;

public class CropImageView extends ImageView {
    private static final float MIN_SIZE = 40;
    private final Paint border = new Paint();
    private boolean fixed;
    private int ratioX = 1;
    private int ratioY = 1;
    private Edge dragged;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The window starts as the whole view rather than the drawn image's bounds, as in the
        // library, so it can cover empty letterbox areas.
        LEFT.setCoordinate(0);
        TOP.setCoordinate(0);
        RIGHT.setCoordinate(w);
        BOTTOM.setCoordinate(h);
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
    }

    // With a fixed ratio the window becomes the largest centred rectangle of x:y.
    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        // Zero or negative values are stored without the IllegalArgumentException that the library
        // throws.
        if (!fixed)
            return;
        float w = Math.min(getWidth(), (float) getHeight() * x / y);
        float h = w * y / x;
        LEFT.setCoordinate((getWidth() - w) / 2);
        RIGHT.setCoordinate((getWidth() + w) / 2);
        TOP.setCoordinate((getHeight() - h) / 2);
        BOTTOM.setCoordinate((getHeight() + h) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipOutRect(LEFT.getCoordinate(), TOP.getCoordinate(), RIGHT.getCoordinate(), BOTTOM.getCoordinate());
        canvas.drawColor(0x99000000);
        canvas.restore();
        // Draws only the border, without the corner marks or guidelines that the library shows.
        canvas.drawRect(LEFT.getCoordinate(), TOP.getCoordinate(), RIGHT.getCoordinate(), BOTTOM.getCoordinate(), border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Grabs the nearest edge within 24dp.
            float nearest = 24 * getResources().getDisplayMetrics().density;
            dragged = null;
            // Only single edges can be grabbed; the library also grabs corners and the centre to
            // move the whole window.
            for (Edge edge : Edge.values()) {
                float distance = Math.abs((edge == LEFT || edge == RIGHT ? x : y) - edge.getCoordinate());
                if (distance < nearest) {
                    nearest = distance;
                    dragged = edge;
                }
            }
            return dragged != null;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // With a fixed ratio the window may only grow as far as the adjacent edge can follow.
            float maxW = fixed ? (getHeight() - TOP.getCoordinate()) * ratioX / ratioY : getWidth();
            float maxH = fixed ? (getWidth() - LEFT.getCoordinate()) * ratioY / ratioX : getHeight();
            switch (dragged) {
                case LEFT:
                    LEFT.setCoordinate(clamp(x, Math.max(0, RIGHT.getCoordinate() - maxW), RIGHT.getCoordinate() - MIN_SIZE));
                    break;
                case RIGHT:
                    RIGHT.setCoordinate(clamp(x, LEFT.getCoordinate() + MIN_SIZE, Math.min(getWidth(), LEFT.getCoordinate() + maxW)));
                    break;
                case TOP:
                    TOP.setCoordinate(clamp(y, Math.max(0, BOTTOM.getCoordinate() - maxH), BOTTOM.getCoordinate() - MIN_SIZE));
                    break;
                case BOTTOM:
                    BOTTOM.setCoordinate(clamp(y, TOP.getCoordinate() + MIN_SIZE, Math.min(getHeight(), TOP.getCoordinate() + maxH)));
                    break;
            }
            if (fixed && (dragged == LEFT || dragged == RIGHT))
                BOTTOM.setCoordinate(TOP.getCoordinate() + (RIGHT.getCoordinate() - LEFT.getCoordinate()) * ratioY / ratioX);
            else if (fixed)
                RIGHT.setCoordinate(LEFT.getCoordinate() + (BOTTOM.getCoordinate() - TOP.getCoordinate()) * ratioX / ratioY);
            invalidate();
        }
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
