// Stand-in for AndroidX data binding's DataBinderMapper (compile only: no layout uses data binding).
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
