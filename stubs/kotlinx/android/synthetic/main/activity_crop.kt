// Stand-in for the Kotlin Android Extensions synthetic accessors of activity_crop.xml
package kotlinx.android.synthetic.main.activity_crop

import android.app.Activity
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import cherry.video.edit.tone.R
import com.edmodo.cropper.CropImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * A missing id throws here, whereas the plugin's accessor returns null and caches lookups.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)!!
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)!!
val Activity.crop_view: CropImageView get() = findViewById(R.id.crop_view)!!
val Activity.recycler_crop: RecyclerView get() = findViewById(R.id.recycler_crop)!!
val Activity.video_native_ad_container: FrameLayout get() = findViewById(R.id.video_native_ad_container)!!
val Activity.banner_container: FrameLayout get() = findViewById(R.id.banner_container)!!
