// Stand-in for ButterKnife: binds an activity through its generated <Class>_ViewBinding, found by reflection.
package butterknife;

import android.app.Activity;
import android.view.View;

public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        try {
            // Only the exact class is tried, whereas ButterKnife falls back to a superclass's
            // binding.
            Class<?> binding = Class.forName(target.getClass().getName() + "_ViewBinding");
            return (Unbinder) binding.getConstructor(target.getClass(), View.class)
                    .newInstance(target, target.getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            return new Unbinder() {
            };
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
