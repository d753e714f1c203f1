// Stand-in for the EpEditor-style video editor's input video: source path, clip range and crop window.
package d;

public class d_2 {
    final String path;
    int start = -1;
    int length;
    String crop;

    public d_2(String path) {
        this.path = path;
    }

    public d_2 a(int startSec, int lengthSec) {
        start = startSec;
        length = lengthSec;
        return this;
    }

    // libx264 needs even sizes, so width and height are rounded down to even numbers.
    public d_2 crop(float width, float height, float x, float y) {
        crop = "crop=" + (int) width / 2 * 2 + ":" + (int) height / 2 * 2 + ":" + (int) x + ":" + (int) y;
        return this;
    }
}
