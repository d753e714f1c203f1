// Stand-in for EpMedia's EpVideo, the input video: source path, clip range and crop window.
package VideoHandle;

public class EpVideo {
    final String path;
    int start = -1;
    int length;
    String crop;

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(int startSec, int lengthSec) {
        start = startSec;
        length = lengthSec;
        return this;
    }

    // libx264 needs even sizes, so width and height are rounded down to even numbers.
    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + (int) width / 2 * 2 + ":" + (int) height / 2 * 2 + ":" + (int) x + ":" + (int) y;
        return this;
    }
}
