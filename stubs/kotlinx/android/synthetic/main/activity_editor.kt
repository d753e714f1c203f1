// Stand-in for the Kotlin Android Extensions synthetic accessors of activity_editor.xml
package kotlinx.android.synthetic.main.activity_editor

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cherry.video.edit.tone.R
import cherry.video.edit.tone.view.VideoSliceSeekBar
import com.marvhong.videoeffect.GlVideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each access repeats findViewById and throws on a missing id, whereas the plugin caches views and
 * yields null.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)!!
val Activity.gl_video_view: GlVideoView get() = findViewById(R.id.gl_video_view)!!
val Activity.video_seek_bar: VideoSliceSeekBar get() = findViewById(R.id.video_seek_bar)!!
val Activity.tv_time1: TextView get() = findViewById(R.id.tv_time1)!!
val Activity.tv_time2: TextView get() = findViewById(R.id.tv_time2)!!
val Activity.tv_video_cutter_time: TextView get() = findViewById(R.id.tv_video_cutter_time)!!
val Activity.recycler_filter: RecyclerView get() = findViewById(R.id.recycler_filter)!!
val Activity.layoutEdit: FrameLayout get() = findViewById(R.id.layoutEdit)!!
val Activity.layoutPlay: FrameLayout get() = findViewById(R.id.layoutPlay)!!
