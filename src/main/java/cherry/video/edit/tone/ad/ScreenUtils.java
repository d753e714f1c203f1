/*
 * Reads a context's display metrics to give the screen size in pixels, or sizes in dp, which are
 * pixels divided by density.
 */
package cherry.video.edit.tone.ad;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * E.g. 1080 px wide at density 3.0 gives 360 dp.
     */
    public static float getDpWidth(Context context) {
        return getScreenWidth(context) / metrics(context).density;
    }

    /**
     * Takes any pixel height, e.g. 300 at density 2.0 gives 150.
     */
    public static float getDpHeight(Context context, int heightPx) {
        return heightPx / metrics(context).density;
    }
}
