// Stand-in for the cropper's CropImageView: an image under a crop window whose edges are dragged by touch.
package com.edmodo.cropper;

import static com.edmodo.cropper.h.a.a.BOTTOM;
import static com.edmodo.cropper.h.a.a.LEFT;
import static com.edmodo.cropper.h.a.a.RIGHT;
import static com.edmodo.cropper.h.a.a.TOP;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.edmodo.cropper.h.a.a;

public class CropImageView extends ImageView {
    private static final float MIN_SIZE = 40;
    private final Paint border = new Paint();
    private boolean fixed;
    private int ratioX = 1;
    private int ratioY = 1;
    private a dragged;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LEFT.setCoordinate(0);
        TOP.setCoordinate(0);
        RIGHT.setCoordinate(w);
        BOTTOM.setCoordinate(h);
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
    }

    // With a fixed ratio the window becomes the largest centred rectangle of x:y.
    public void u(int x, int y) {
        ratioX = x;
        ratioY = y;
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
        canvas.clipOutRect(LEFT.g(), TOP.g(), RIGHT.g(), BOTTOM.g());
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(LEFT.g(), TOP.g(), RIGHT.g(), BOTTOM.g(), border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Grabs the nearest edge within 24dp.
            float nearest = 24 * getResources().getDisplayMetrics().density;
            dragged = null;
            for (a edge : a.values()) {
                float distance = Math.abs((edge == LEFT || edge == RIGHT ? x : y) - edge.g());
                if (distance < nearest) {
                    nearest = distance;
                    dragged = edge;
                }
            }
            return dragged != null;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // With a fixed ratio the window may only grow as far as the adjacent edge can follow.
            float maxW = fixed ? (getHeight() - TOP.g()) * ratioX / ratioY : getWidth();
            float maxH = fixed ? (getWidth() - LEFT.g()) * ratioY / ratioX : getHeight();
            switch (dragged) {
                case LEFT:
                    LEFT.setCoordinate(clamp(x, Math.max(0, RIGHT.g() - maxW), RIGHT.g() - MIN_SIZE));
                    break;
                case RIGHT:
                    RIGHT.setCoordinate(clamp(x, LEFT.g() + MIN_SIZE, Math.min(getWidth(), LEFT.g() + maxW)));
                    break;
                case TOP:
                    TOP.setCoordinate(clamp(y, Math.max(0, BOTTOM.g() - maxH), BOTTOM.g() - MIN_SIZE));
                    break;
                case BOTTOM:
                    BOTTOM.setCoordinate(clamp(y, TOP.g() + MIN_SIZE, Math.min(getHeight(), TOP.g() + maxH)));
                    break;
            }
            if (fixed && (dragged == LEFT || dragged == RIGHT))
                BOTTOM.setCoordinate(TOP.g() + (RIGHT.g() - LEFT.g()) * ratioY / ratioX);
            else if (fixed)
                RIGHT.setCoordinate(LEFT.g() + (BOTTOM.g() - TOP.g()) * ratioX / ratioY);
            invalidate();
        }
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
