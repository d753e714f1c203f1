/*
 * Lets the user choose a shrink level for one video file, plays that file in a loop, and writes a
 * smaller copy through EpEditor. initView checks the path extra and sets up the top bar, player
 * and radio group. The save button asks for storage permissions and then calls compressVideo,
 * which works out output dimensions from the prepared player and the chosen ratio. EpEditor
 * reports back to CompressCallback, which clears the compressing flag and posts a Runnable to the
 * UI thread that hides progress and either keeps or deletes the output. All view access goes
 * through getView's id cache.
 */
package cherry.video.edit.tone.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.Toast
import android.widget.VideoView
import cherry.video.edit.tone.App
import cherry.video.edit.tone.R
import cherry.video.edit.tone.ViewIds
import cherry.video.edit.tone.base.BaseActivity
import cherry.video.edit.tone.permission.PermissionHelper
import cherry.video.edit.tone.util.picker.FileUtils
import cherry.video.edit.tone.util.picker.MediaPicker
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.HashMap

class CompressActivity : BaseActivity() {

    companion object {

        /**
         * Opens this screen with the video path under the "path" extra, which initView reads back.
         */
        fun start(context: Context, path: String) {
            context.startActivity<CompressActivity>("path" to path)
        }
    }

    /**
     * Set from compressVideo until either callback result arrives, and onBack refuses to leave
     * while it is true.
     */
    private var compressing = false
    private var viewCache: HashMap<Int, View>? = null
    private lateinit var videoPath: String
    /**
     * Saved in onPause and sought to when the player prepares again, so playback carries on where
     * it stopped.
     */
    private var resumePosition = 0
    private var videoSize = 0L // size of the source file, compared with the compressed output
    /**
     * Filled in the player's prepared callback. Until then both stay 0, and compressVideo would
     * then compute a 0 by 0 output.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Divisor used to shrink each side, so larger values shrink less. The default of 9 is the same
     * value the first radio option sets.
     */
    private var compressRatio = 9f

    override fun getLayoutId(): Int {
        return R.layout.activity_compress
    }

    override fun initView() {
        (getView(ViewIds.topBar) as QMUITopBarLayout).setTitle("视频压缩")
        (getView(ViewIds.topBar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener { onBack() }
        (getView(ViewIds.topBar) as QMUITopBarLayout).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image)
            .setOnClickListener {
                PermissionHelper.request(this, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        compressVideo()
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        val path = intent.getStringExtra("path")
        // A null path, an empty path or a missing file each show an error toast and finish, and
        // videoPath stays unset in that branch.
        if (path == null || path.isEmpty() || !File(path).exists()) {
            Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            videoPath = path
            initVideoPlayer()
            initRatioGroup()
            showBanner(
                getView(ViewIds.adContainer) as FrameLayout,
                getView(ViewIds.bannerContainer) as FrameLayout
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoPlayer() {
        val videoFile = File(videoPath)
        // Recorded once here as the size the finished output must come in under.
        videoSize = FileUtils.getFileSize(videoFile)
        (getView(ViewIds.videoView) as VideoView).setVideoPath(videoPath)
        (getView(ViewIds.videoView) as VideoView).setOnPreparedListener {
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight
            (getView(ViewIds.videoView) as VideoView).seekTo(resumePosition)
            (getView(ViewIds.videoView) as VideoView).start()
        }
        (getView(ViewIds.videoView) as VideoView).setOnCompletionListener {
            (getView(ViewIds.videoView) as VideoView).seekTo(0)
            (getView(ViewIds.videoView) as VideoView).start()
        }
    }

    private fun initRatioGroup() {
        (getView(ViewIds.compressGroup) as RadioGroup).setOnCheckedChangeListener { _, i ->
            when (i) {
                // Ratio 9 keeps 8/9 of each side and ratio 4 keeps 3/4. Any other id leaves the
                // ratio unchanged.
                R.id.rb_compress1 -> compressRatio = 9.0f
                R.id.rb_compress2 -> compressRatio = 8.0f
                R.id.rb_compress3 -> compressRatio = 6.0f
                R.id.rb_compress4 -> compressRatio = 4.0f
            }
        }
    }

    private fun compressVideo() {
        showProgress("正在压缩...")
        // Set before exec so that back navigation is already blocked while the job runs.
        compressing = true
        // Output goes to the app's movies folder as compress_ plus a timestamp, keeping the
        // source's extension, so clip.mp4 gives a .mp4 output.
        val outputPath = App.getInstance().moviesPath + "/compress_" +
                FileUtils.getTimeStamp() + videoPath.substring(videoPath.lastIndexOf("."))
        val options = EpEditor.OutputOption(outputPath)
        // each side loses 1/compressRatio of its length
        options.setWidth((videoWidth - videoWidth / compressRatio).toInt())
        // At ratio 9 a 1920x1080 source becomes 1706x960, since 1920 - 213.33 = 1706.67 and toInt
        // truncates it. At ratio 4 the same source becomes 1440x810.
        options.setHeight((videoHeight - videoHeight / compressRatio).toInt())
        EpEditor.exec(EpVideo(videoPath), options, CompressCallback(this, outputPath))
    }

    /**
     * Holds the activity and the output path so the nested Runnables can reach both once posted to
     * the UI thread.
     */
    class CompressCallback(val activity: CompressActivity, val outputPath: String) : OnEditorListener {

        /**
         * Progress is only logged, and the screen keeps showing the generic progress message.
         */
        override fun onProgress(progress: Float) {
            println("compress_progress: $progress")
        }

        override fun onSuccess() {
            activity.compressing = false
            activity.runOnUiThread(CompletionRunnable(this))
        }

        override fun onFailure() {
            activity.compressing = false
            // The output is deleted here, before anything is posted to the UI thread, so a failed
            // run leaves no file behind.
            FileUtils.deleteFile(outputPath)
            activity.runOnUiThread(FailureRunnable(this))
        }

        private class CompletionRunnable(private val callback: CompressCallback) : Runnable {
            override fun run() {
                callback.activity.hideProgress()
                // An output that is not smaller than the source counts as a failure. For example,
                // a 50 MB source with a 50 MB or larger result has the result deleted, and only a
                // toast is shown.
                if (FileUtils.getFileSize(File(callback.outputPath))
                    >= callback.activity.videoSize
                ) {
                    FileUtils.deleteFile(callback.outputPath)
                    Toast.makeText(callback.activity, "非常抱歉，此视频好像压缩不成功！", Toast.LENGTH_SHORT).show()
                } else {
                    // Only a smaller file is registered with the media scanner, opened in the
                    // preview screen, and this screen finished.
                    MediaPicker.scanFile(callback.activity, callback.outputPath)
                    Toast.makeText(callback.activity, "压缩成功~", Toast.LENGTH_SHORT).show()
                    PreviewVideoActivity.companion.start(callback.activity, callback.outputPath)
                    callback.activity.finish()
                }
            }
        }

        private class FailureRunnable(private val callback: CompressCallback) : Runnable {
            override fun run() {
                callback.activity.hideProgress()
                Toast.makeText(
                    callback.activity,
                    "压缩失败了，可能是视频格式不支持或已处理过！",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun initData() {

    }

    /**
     * Runs findViewById once per id and then serves the view from the map. A null lookup is stored
     * as well, but it reads back as missing, so the next call looks it up again.
     */
    fun getView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * While compressing, back only shows a toast instead of leaving.
     */
    override fun onBack() {
        if (compressing) Toast.makeText(this, "后台压缩中，请稍后...", Toast.LENGTH_SHORT).show()
        else super.onBack()
    }

    override fun onPause() {
        // Only a playing video saves its position, so a paused one keeps the last saved value.
        if ((getView(ViewIds.videoView) as VideoView).isPlaying) {
            resumePosition = (getView(ViewIds.videoView) as VideoView).currentPosition
            (getView(ViewIds.videoView) as VideoView).pause()
        }
        super.onPause()
    }
}
