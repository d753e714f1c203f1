/*
 * Plays the video named by the "path" extra in a loop and lays a crop window over it, sized to the
 * video's aspect ratio, with a horizontal list that sets a fixed or free crop ratio. Saving asks
 * for storage permissions, then maps the crop window from view coordinates to video pixels and
 * hands the job to EpEditor. While the job runs, isCropping blocks back navigation. CropCallback
 * clears the flag and posts the result to the UI thread: on failure it deletes the output file,
 * and on success it scans the file, opens the preview and finishes. videoWidth and videoHeight
 * stay 0 until the player is prepared, so a crop started earlier maps every edge to 0.
 */
package cherry.video.edit.tone.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cherry.video.edit.tone.App
import cherry.video.edit.tone.R
import cherry.video.edit.tone.base.BaseActivity
import cherry.video.edit.tone.util.picker.FileUtils
import cherry.video.edit.tone.util.picker.MediaPicker
import cherry.video.edit.tone.permission.PermissionHelper

import com.edmodo.cropper.cropwindow.edge.Edge
import com.edmodo.cropper.g.b

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import kotlinx.android.synthetic.main.activity_crop.*

import org.jetbrains.anko.startActivity

import java.io.File

class CropActivity : BaseActivity() {

    private lateinit var videoPath: String

    private var savedPosition: Int = 0
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var viewSized: Boolean = false // set once the crop view has been sized to the video
    private var isCropping: Boolean = false

    private var cropLeft: Float = 0f
    private var cropTop: Float = 0f
    private var cropWidth: Float = 0f
    private var cropHeight: Float = 0f

    override fun getLayoutId() = R.layout.activity_crop


    override fun initView() {
        topbar.setTitle("视频裁剪")
        topbar.addLeftBackImageButton().setOnClickListener { onBack() }
        topbar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            PermissionHelper.request(this, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    perfromCrop()
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // A missing, empty or nonexistent path closes the screen at once, so videoPath, a lateinit
        // field, is assigned only on the branch that goes on to use it.
        val path: String? = intent.getStringExtra("path")
        if (path.isNullOrEmpty() || !File(path).exists()) {
            Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            videoPath = path
            initVideoView()
            showBanner(video_native_ad_container, banner_container)
        }
    }

    override fun onBack() {
        // The edit keeps running after the screen closes, so leaving is refused until CropCallback
        // resets this flag.
        if (isCropping) {
            Toast.makeText(this@CropActivity, "后台裁剪中...请稍后...", Toast.LENGTH_SHORT).show()
        } else {
            super.onBack()
        }
    }

    /**
     * The position is saved only while playing; the prepared listener seeks back to it when
     * playback starts again.
     */
    override fun onPause() {
        if (video_view.isPlaying) {
            savedPosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    private fun initVideoView() {
        video_view.setVideoPath(videoPath)
        // The listener can run more than once, and the viewSized flag makes only the first run
        // resize the crop view.
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            if (viewSized)
                return@setOnPreparedListener

            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight
            // Fit the crop view to the video's aspect ratio inside its current bounds
            crop_view.post {
                val layoutParams: ViewGroup.LayoutParams = crop_view.layoutParams
                val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
                val viewRatio = crop_view.width.toFloat() / crop_view.height.toFloat()
                // For example, a 1920x1080 video (ratio 1.78) in a 1000x800 view (ratio 1.25) is
                // wider, so the view becomes 1000 wide and 1000 / 1.78 = 562 high.
                if (videoRatio > viewRatio) {
                    layoutParams.width = crop_view.width
                    layoutParams.height = (layoutParams.width / videoRatio).toInt()
                } else {
                    layoutParams.width = (videoRatio * crop_view.height).toInt()
                    layoutParams.height = crop_view.height
                }
                crop_view.layoutParams = layoutParams

                // The blank bitmap gives the crop view an image exactly the size of the fitted
                // bounds, so its edge coordinates match the visible video area.
                val bitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888)
                crop_view.setImageBitmap(bitmap)
                viewSized = true
            }
        }

        // Restarting from 0 on completion loops the preview.
        video_view.setOnCompletionListener {
            video_view.seekTo(0)
            video_view.start()
        }

        // The ratio choices are shown as a single horizontal row.
        recycler_crop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = b()
        adapter.h(ContextCompat.getColor(this, R.color.colorPrimary))
        adapter.i(object : b.a {
            override fun a(aspectRatio: com.edmodo.cropper.i.a) {
                crop_view.setFixedAspectRatio(aspectRatio.e())
                if (aspectRatio.e())
                    crop_view.setAspectRatio(aspectRatio.a(), aspectRatio.b())
            }
        })
        recycler_crop.adapter = adapter
    }

    private fun perfromCrop() {
        showProgress("正在裁剪...")
        isCropping = true
        // Map the crop window edges from view coordinates to video pixels
        cropLeft = Edge.LEFT.coordinate * videoWidth / crop_view.width
        cropTop = Edge.TOP.coordinate * videoHeight / crop_view.height
        cropWidth = Edge.RIGHT.coordinate * videoWidth / crop_view.width - cropLeft
        cropHeight = Edge.BOTTOM.coordinate * videoHeight / crop_view.height - cropTop
        // The suffix starts at the last '.' in the path, so /sdcard/my.clips/clip.mp4 yields .mp4.
        val tgtPath = App.getInstance().moviesPath + "/video_" + FileUtils.getTimeStamp() + videoPath.substring(videoPath.lastIndexOf("."))

        val editVideo = EpVideo(videoPath)
        editVideo.crop(cropWidth, cropHeight, cropLeft, cropTop)
        // The output path travels with the callback, so the callback can delete it on failure or
        // open it on success.
        EpEditor.exec(editVideo, EpEditor.OutputOption(tgtPath), CropCallback(this, tgtPath))
    }

    class CropCallback(private val activity: CropActivity, private val path: String) : OnEditorListener {

        override fun onProgress(progress: Float) {
            println("crop_progress: $progress")
        }

        /**
         * Removing the output file drops any partial result left by the failed edit.
         */
        override fun onFailure() {
            activity.isCropping = false
            FileUtils.deleteFile(path)
            // Toasts and progress changes are posted through runOnUiThread, so the view work runs
            // on the main thread.
            activity.runOnUiThread(ShowFailure())
        }

        override fun onSuccess() {
            activity.isCropping = false
            activity.runOnUiThread(ShowSuccess())
        }

        inner class ShowFailure : Runnable {
            override fun run() {
                activity.hideProgress()
                Toast.makeText(activity, "裁剪失败了，可能是视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
            }
        }

        inner class ShowSuccess : Runnable {
            override fun run() {
                activity.hideProgress()
                // The new file is scanned before the preview opens, and then this screen finishes,
                // so back navigation does not return to it.
                MediaPicker.scanFile(activity, path)
                Toast.makeText(activity, "裁剪成功~", Toast.LENGTH_SHORT).show()
                PreviewVideoActivity.companion.start(activity, path)
                activity.finish()
            }
        }
    }

    companion object Launcher {
        /**
         * The "path" extra set here is the one initView reads and checks.
         */
        fun start(context: Context, path: String) {
            context.startActivity<CropActivity>("path" to path)
        }
    }

}
