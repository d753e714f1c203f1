/*
 * Carries the picker's settings (type, maxCount, minCount and pickMode) as a Parcelable so they
 * can be put in an Intent. Every field starts at 0 until a setter or setDefaults sets it.
 */
package cherry.video.edit.tone.util.picker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the picker shows (type 1 images, 2 videos, anything else audio), how many items may be
 * picked, and the caller's mode, handed back in the PickerResult.
 */
public class PickerMediaParameter implements Parcelable {
    private int type;
    private int maxCount;
    private int minCount;
    private int pickMode;

    public PickerMediaParameter() {
    }

    /**
     * One video.
     */
    public void setDefaults() {
        // pickMode is left as it was, so set it separately when the result mode matters.
        type = 2;
        minCount = 1;
        maxCount = 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getPickMode() {
        return pickMode;
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order type, maxCount, minCount, pickMode; createFromParcel must read them
        // in this same order.
        dest.writeInt(type);
        dest.writeInt(maxCount);
        dest.writeInt(minCount);
        dest.writeInt(pickMode);
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            // Built with the empty constructor and filled field by field, which the private fields
            // allow only because this code sits inside the class.
            PickerMediaParameter parameter = new PickerMediaParameter();
            parameter.type = in.readInt();
            parameter.maxCount = in.readInt();
            parameter.minCount = in.readInt();
            parameter.pickMode = in.readInt();
            return parameter;
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}
