/*
 * Holds a pick's outcome: whether it succeeded, the mode the picker was opened with, and the
 * chosen media.
 */
package cherry.video.edit.tone.util.picker;

import cherry.video.edit.tone.entity.MediaModel;

import java.util.ArrayList;

public class PickerResult {
    private final boolean ok;
    private final int mode;
    private final ArrayList<MediaModel> resultData;

    public PickerResult(boolean ok, int mode, ArrayList<MediaModel> resultData) {
        this.ok = ok;
        this.mode = mode;
        this.resultData = resultData;
    }

    public boolean isOk() {
        return ok;
    }

    public int getMode() {
        return mode;
    }

    /**
     * PickerContract passes null here when the pick is not OK, so check isOk first.
     */
    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
