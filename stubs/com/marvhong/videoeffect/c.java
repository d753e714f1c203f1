// Stand-in for the video effects library's surface listener: a receives the preview's SurfaceTexture.
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface c {
    void a(SurfaceTexture surfaceTexture);
}
