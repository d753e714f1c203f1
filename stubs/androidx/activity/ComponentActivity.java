// Stand-in for AndroidX's ComponentActivity: activity-result launchers over startActivityForResult/onActivityResult.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public class ComponentActivity extends Activity {
    private final SparseArray<java.util.function.BiConsumer<Integer, Intent>> results = new SparseArray<>();

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        // Codes count down from 0xFFFF in registration order; AndroidX instead picks random codes
        // and restores them from saved state.
        int requestCode = 0x10000 - 1 - results.size();
        results.put(requestCode, (resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data)));
        return input -> startActivityForResult(contract.createIntent(this, input), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        java.util.function.BiConsumer<Integer, Intent> result = results.get(requestCode);
        if (result != null) {
            result.accept(resultCode, data);
        }
    }
}
