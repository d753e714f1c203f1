// Stand-in for the Kotlin Android Extensions synthetic accessors of activity_picker_media.xml
package kotlinx.android.synthetic.main.activity_picker_media

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cherry.video.edit.tone.R
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Throws when the view is absent, whereas the plugin's cached accessor returns null.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)!!
val Activity.lytEmpty: FrameLayout get() = findViewById(R.id.lytEmpty)!!
val Activity.lytBiz: FrameLayout get() = findViewById(R.id.lytBiz)!!
val Activity.recycler_picker_media: RecyclerView get() = findViewById(R.id.recycler_picker_media)!!
val Activity.emptyView: QMUIEmptyView get() = findViewById(R.id.emptyView)!!
