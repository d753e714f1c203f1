/*
 * Plays a video file given by path, lets the user pick a filter and a trim range, and exports the
 * result. Starting via start() puts the path in the intent; initView checks that path, and
 * initFilterList waits for the GL view's surface to build the MediaPlayer. Once the player is
 * prepared, the slice seek bar writes the trim range into cutStart and cutEnd. Saving asks for
 * storage permissions and then runs cutAndExport. That clips with EpEditor and, only when a filter
 * other than position 0 is selected, passes the clip to exportWithFilter. The processing flag
 * blocks back navigation until either path ends.
 */
package cherry.video.edit.tone.activity

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cherry.video.edit.tone.App
import cherry.video.edit.tone.R
import cherry.video.edit.tone.adapter.FilterAdapter
import cherry.video.edit.tone.base.BaseActivity
import cherry.video.edit.tone.entity.FilterModel
import cherry.video.edit.tone.permission.PermissionHelper
import cherry.video.edit.tone.util.picker.FileUtils
import cherry.video.edit.tone.util.picker.MediaPicker
import cherry.video.edit.tone.view.VideoSliceSeekBar

import com.marvhong.videoeffect.FillMode
import com.marvhong.videoeffect.composer.Mp4Composer
import com.marvhong.videoeffect.utils.ConfigUtils

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import kotlinx.android.synthetic.main.activity_editor.*

import org.jetbrains.anko.startActivity

import java.io.File

class EditorActivity : BaseActivity() {

    private lateinit var videoPath: String

    private fun initFilterList() {
        // The player is only set up once the view hands over its SurfaceTexture, so nothing plays
        // before this callback runs; setup errors are printed and playback simply does not start.
        gl_video_view.b(object : com.marvhong.videoeffect.c {
            override fun a(surfaceTexture: SurfaceTexture?) {
                try {
                    setupPlayer(surfaceTexture!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        //初始化滤镜数据
        filterAdapter = FilterAdapter(FilterModel.getModels(this))
        // The magic filter type is stored in ConfigUtils before the view's filter is replaced, and
        // exportWithFilter later hands the composer the same com.marvhong.videoeffect.j.a.c()
        // call, so the exported filter follows the last tapped item.
        filterAdapter.setOnItemClickListener { _, _, position ->
            ConfigUtils.getInstance().setMagicFilterType(filterAdapter.getItem(position).type)
            gl_video_view.setFilter(com.marvhong.videoeffect.j.a.c())
            filterAdapter.selectPosition(position)
        }
        // The filter list scrolls horizontally; change animations are turned off below so that
        // updating the selection does not make items flash.
        recycler_filter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_filter.adapter = filterAdapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
    ///////////////////////////////////////////////////////////////////////////
    // 播放控制
    ///////////////////////////////////////////////////////////////////////////
    private var cutStart = 0 //起始时间
    /**
     * Both trim bounds are whole seconds, truncated from the seek bar's milliseconds.
     */
    private var cutEnd = 0 //结束时间

    private val player = MediaPlayer()
    private var playerPrepared = false
    private fun setupPlayer(surface: SurfaceTexture) {
        player.setDataSource(videoPath)
        val s = Surface(surface)
        player.setSurface(s)
        s.release()
        player.isLooping = true
        player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                // The guard makes the resize and seek bar wiring run once, even if the prepared
                // callback fires again.
                if (playerPrepared) return

                //调整GlVideoView宽高充满播放器展示
                val layoutParams = gl_video_view.getLayoutParams()
                // The view is shrunk to fit the video's aspect ratio. For example, a 1920x1080
                // video has a ratio of about 1.78. In a 1080x1920 view (ratio 0.5625) the video is
                // wider, so the width stays 1080 and the height becomes 1080 / 1.78 ≈ 607.
                val displayRatio = mp.videoWidth.toFloat() / mp.videoHeight.toFloat()
                if (displayRatio > gl_video_view.getWidth().toFloat() / gl_video_view.getHeight()) {
                    layoutParams.width = gl_video_view.getWidth()
                    layoutParams.height = (gl_video_view.getWidth() / displayRatio).toInt()
                } else {
                    layoutParams.height = gl_video_view.getHeight()
                    layoutParams.width = (gl_video_view.getHeight() * displayRatio).toInt()
                }
                gl_video_view.setLayoutParams(layoutParams)

                //播放范围控制
                val seekBar: VideoSliceSeekBar = video_seek_bar
                seekBar.setSeekBarChangeListener(object : VideoSliceSeekBar.SeekBarChangeListener {
                    override fun SeekBarValueChanged(leftThumb: Int, rightThumb: Int) {
                        tv_time1.text = MediaPicker.formatDuration(leftThumb)
                        tv_time2.text = MediaPicker.formatDuration(rightThumb)

                        // Integer division drops the milliseconds. A left thumb at 2500 and a
                        // right thumb at 9800 give cutStart 2 and cutEnd 9, so the clip is 7
                        // seconds long.
                        tv_video_cutter_time.text = MediaPicker.formatDuration("裁剪时长：", rightThumb / 1000, leftThumb / 1000)
                        cutStart = leftThumb / 1000
                        cutEnd = rightThumb / 1000
                    }
                })
                // The seek bar works in milliseconds over the whole video, and both thumbs start
                // at the ends of the video.
                seekBar.setMaxValue(mp.duration)
                seekBar.setLeftProgress(0)
                seekBar.setRightProgress(mp.duration)
                seekBar.setProgressMinDiff(0)

                player.start()
                playerPrepared = true
            }
        })
        // prepare() is synchronous and runs on the thread that delivered the surface callback.
        player.prepare()
    }

    override fun initView() {
        topBar.setTitle("视频编辑")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBack()
        }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            // Export only starts after both storage permissions are granted.
            PermissionHelper.request(
                this,
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        cutAndExport()
                    }
                },
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        val path = intent.getStringExtra("path")
        // An empty or missing file ends the activity at once, and the early return also skips the
        // banner.
        if (!path.isNullOrEmpty() && File(path).exists()) {
            videoPath = path
            initFilterList()
        } else {
            Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        showBanner(layoutEdit, layoutPlay)
    }

    override fun onBack() {
        // While an export is running, back only shows a notice, so the activity is not closed
        // mid-export.
        if (processing) Toast.makeText(this, "后台处理中...请稍后...", Toast.LENGTH_SHORT).show()
        else super.onBack()
    }

    private fun cutAndExport() {
        showProgress("处理中...")
        processing = true
        // The clipped file keeps the source's extension, taken from the last dot in the path, and
        // a timestamp keeps its name distinct in the movies folder.
        val outFile =
            App.getInstance().moviesPath + "/video_" + FileUtils.getTimeStamp() + (videoPath.substring(videoPath.lastIndexOf(".")))

        val videoCutter = EpVideo(videoPath)
        // clip takes a start and a length, both in seconds, so the length is derived from the two
        // bounds.
        videoCutter.clip(cutStart, cutEnd - cutStart) //单位：秒
        EpEditor.exec(videoCutter, EpEditor.OutputOption(outFile), object : OnEditorListener {
            override fun onProgress(progress: Float) {
                println("editor_cut_progress: $progress")
            }

            override fun onSuccess() {
                // Position 0 of the filter list is treated as no filter: the clip is the final
                // output. Any other selection hands the clip on for filtering, and processing
                // stays true until that step ends.
                runOnUiThread {
                    if (filterAdapter.getSelectedPosition() == 0) {
                        processing = false
                        hideProgress()
                        MediaPicker.scanFile(this@EditorActivity, outFile)
                        Toast.makeText(this@EditorActivity, "导出成功~", Toast.LENGTH_SHORT).show()

                        PreviewAudioActivity.start(this@EditorActivity, outFile)
                        finish()
                    } else {
                        exportWithFilter(outFile)
                    }
                }
            }

            override fun onFailure() {
                // A failed clip removes any partial output; the UI work is posted to the main
                // thread because the listener may run elsewhere.
                processing = false
                FileUtils.deleteFile(outFile)
                runOnUiThread {
                    hideProgress()
                    Toast.makeText(this@EditorActivity, "处理失败了，可能是视频格式不支持或已处理过！", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    private lateinit var filterAdapter: FilterAdapter
    /**
     * This flag is set by cutAndExport and cleared by every success or failure callback; onBack
     * reads it.
     */
    private var processing = false

    private var pausePosition = 0
    override fun onPause() {
        if (player.isPlaying) {
            // The position is kept so onResume can continue from the same point.
            pausePosition = player.currentPosition
            player.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!player.isPlaying) {
            player.seekTo(pausePosition)
            player.start()
        }
    }

    override fun onDestroy() {
        // The player is released here and is not used after destroy.
        player.release()
        super.onDestroy()
    }

    /**
     * 仅执行滤镜操作
     */
    private fun exportWithFilter(videoPath: String) {
        // The filtered output is always written as .mp4, whatever the source extension.
        val outFile = App.getInstance().moviesPath + "/video" + "_" + FileUtils.getTimeStamp() + ".mp4"
        val processor =
            Mp4Composer(videoPath, outFile)
        processor.fillMode(FillMode.PRESERVE_ASPECT_FIT)
        processor.filter(com.marvhong.videoeffect.j.a.c())
        processor.G(false)
        processor.A(false)
        processor.B(false)

        processor.listener(object : Mp4Composer.Listener {
            override fun onProgress(progress: Double) {
                println("editor_filter_progress: $progress")
            }

            override fun onCompleted() {
                processing = false

                runOnUiThread {
                    hideProgress()

                    // The clip from cutAndExport is an intermediate file, so it is deleted once
                    // the filtered copy exists.
                    FileUtils.deleteFile(videoPath) //删除做过剪切后的视频
                    MediaPicker.scanFile(this@EditorActivity, outFile)
                    Toast.makeText(this@EditorActivity, "导出成功~", Toast.LENGTH_SHORT).show()

                    PreviewAudioActivity.start(this@EditorActivity, outFile)
                    finish()
                }
            }

            override fun onFailed(exception: Exception) {
                processing = false

                runOnUiThread {
                    hideProgress()

                    // On failure both the intermediate clip and any partial filtered file are
                    // removed, which leaves no export at all.
                    FileUtils.deleteFile(videoPath) //删除做过剪切后的视频
                    FileUtils.deleteFile(outFile) //删除本次处理可能产生的输出文件
                    Toast.makeText(this@EditorActivity, "处理失败了，可能是视频格式不支持或已处理过！", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
        processor.start()
    }

    override fun getLayoutId() = R.layout.activity_editor

    companion object {
        fun start(context: Context, path: String) {
            // The extra key "path" must match the one initView reads.
            context.startActivity<EditorActivity>("path" to path)
        }
    }
}
