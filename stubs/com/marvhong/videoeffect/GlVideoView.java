// Stand-in for the video effects library's GL preview: a plain view that hands a SurfaceTexture to b(c) and tints per filter.
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;

public class GlVideoView extends View {
    private FilterType filter = FilterType.NONE;

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(c listener) {
        listener.a(new SurfaceTexture(0));
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(filter.tint);
    }
}
