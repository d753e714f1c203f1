// Stand-in for the Kotlin Android Extensions synthetic accessors of activity_preview_audio.xml
package kotlinx.android.synthetic.main.activity_preview_audio

import android.app.Activity
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cherry.video.edit.tone.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * There is no caching here, and !! throws where the plugin returns null.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)!!
val Activity.tv_audio_name: TextView get() = findViewById(R.id.tv_audio_name)!!
val Activity.tv_audio_des: TextView get() = findViewById(R.id.tv_audio_des)!!
val Activity.iv_audio_play: ImageView get() = findViewById(R.id.iv_audio_play)!!
val Activity.tv_play_time: TextView get() = findViewById(R.id.tv_play_time)!!
val Activity.seek_bar_audio: SeekBar get() = findViewById(R.id.seek_bar_audio)!!
