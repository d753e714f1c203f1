/*
 * Holds one media file's path, name, duration, size and kind so that a list of them can be passed
 * between screens as a Parcelable. writeToParcel and CREATOR must agree on field order, or a read
 * would put values in the wrong fields.
 */
package cherry.video.edit.tone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file: duration in milliseconds, size in bytes, flag 1 video, 2 audio, 0 image.
 */
public class MediaModel implements Parcelable {
    private String path;
    private String name;
    private long duration;
    private long size;
    private int flag;

    public MediaModel(String path, String name, long duration, long size, int flag) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }


    public String getName() {
        return name;
    }


    public long getDuration() {
        return duration;
    }


    public long getSize() {
        return size;
    }


    public int getFlag() {
        return flag;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is path, name, duration, size, flag, the same order as the constructor's
        // parameters.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(flag);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order exactly.
            // A new field must be added at the same place in both.
            return new MediaModel(in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
