// Stand-in for ButterKnife's DebouncingOnClickListener: drops clicks until the current frame has passed.
package butterknife.internal;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(() -> enabled = true);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
