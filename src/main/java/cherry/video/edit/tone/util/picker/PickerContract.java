package cherry.video.edit.tone.util.picker;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import cherry.video.edit.tone.entity.MediaModel;

/**
 * Opens PickerMediaActivity; the result is OK when the picker answers with code 1000 and data,
 * and carries the mode the picker was launched with.
 */
public class PickerContract extends ActivityResultContract<PickerMediaParameter, PickerResult> {
    private static int mode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        mode = input.getPickMode();
        return new Intent(context, PickerMediaActivity.class).putExtra("PickerMediaOptions", input);
    }

    @Override
    public PickerResult parseResult(int resultCode, Intent intent) {
        boolean ok = resultCode == 1000 && intent != null;
        return new PickerResult(ok, mode, ok ? intent.<MediaModel>getParcelableArrayListExtra("PickerMediaOptions") : null);
    }
}
