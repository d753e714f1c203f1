package cherry.video.edit.tone.entity;

/**
 * A tile of the home grid: its picture and its name.
 */
public class MainMode {
    private final int imgRes;
    private final String name;

    public MainMode(int imgRes, String name) {
        this.imgRes = imgRes;
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }
}
