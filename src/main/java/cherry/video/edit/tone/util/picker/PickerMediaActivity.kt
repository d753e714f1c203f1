/*
 * Lets the user pick images, videos or audio files from device storage in a four-column grid and
 * returns the chosen items to the caller. The PickerMediaParameter extra sets the media type (1
 * images, 2 videos, anything else audio) and the min and max counts, and the optional
 * "PickerMedia" list preselects items. Media load only once the storage permission is granted,
 * either through the request in initView or again in onPageResume; each load replaces the adapter
 * list and then toggles the empty view. Confirming checks the selection against the minimum and
 * returns it with result code 1000.
 */
package cherry.video.edit.tone.util.picker

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cherry.video.edit.tone.R
import cherry.video.edit.tone.base.BaseActivity
import cherry.video.edit.tone.entity.MediaModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import kotlinx.android.synthetic.main.activity_picker_media.*

class PickerMediaActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_picker_media

    private lateinit var adapter: PickerMediaAdapter
    private lateinit var pickerMediaParameter: PickerMediaParameter
    // The type label is reused in the top bar title, the tips, the empty message and the
    // permission message.
    private lateinit var title: String

    override fun initView() {
        // init topbar
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("确定", R.id.qmui_dialog_edit_right_icon).setOnClickListener { confirmSelection() }

        // get picker media options
        pickerMediaParameter =
            intent.getParcelableExtra<PickerMediaParameter>("PickerMediaOptions") ?: PickerMediaParameter()
        title = when (pickerMediaParameter.type) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        topbar.setTitle("选择$title")

        showBanner(lytEmpty, lytBiz)

        // 获取之前选择的图片列表
        val prePickerMedias =
            intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")

        // init adapter
        adapter = if (prePickerMedias.isNullOrEmpty()) {
            // Both branches pass maxCount; the earlier selection is handed over only when that
            // list is non-empty.
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.maxCount)
        } else {
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.maxCount, prePickerMedias)
        }

        // Every selection change reported by the adapter gets the same max-count tip; for example,
        // maxCount 9 with type 1 shows "最多9张图片".
        adapter.setSelectionChangeListener(object : PickerMediaAdapter.SelectionChangeListener {
            override fun onSelectionChange() {
                val unit = when (pickerMediaParameter.type) {
                    1 -> "张"
                    else -> "个"
                }
                showTip(topbar, "最多${pickerMediaParameter.maxCount}$unit$title")
            }
        })

        // init RecyclerView
        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Only one permission is requested; a partial grant is treated like a denial.
        val permissions = XXPermissions.with(this)
        permissions.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
        permissions.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                if (allGranted) {
                    loadMedia()
                } else {
                    showPermissionDenied()
                }
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                showPermissionDenied()
            }
        })
    }

    // Runs each time the page comes back, so media load after the user grants access in settings;
    // it may also load again after the request in initView.
    override fun onPageResume() {
        super.onPageResume()
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            emptyView.show(true, "正在加载...", null, null, null)
            loadMedia()
        }
    }

    private fun updateEmptyState() {
        // Runs after each load; the grid is made visible here and never hidden here.
        if (adapter.itemCount > 0) {
            emptyView.hide()
            recycler_picker_media.visibility = View.VISIBLE
        } else {
            // For example, type 2 shows "暂无视频".
            emptyView.show(false, "暂无${title}", null, null, null)
        }
    }

    // 加载所有媒体文件
    private fun loadAudios() {
        MediaPicker.loadAudios(this, object : MediaPicker.MediaLoadCallback {
            override fun onLoaded(medias: ArrayList<MediaModel>) {
                adapter.setList(medias)
                updateEmptyState()
            }
        })
    }

    // 加载所有媒体文件
    private fun loadMedia() {
        // Uses the same type mapping as the title: 2 videos, 1 images, anything else audio.
        when (pickerMediaParameter.type) {
            2 -> loadVideos()
            1 -> loadImages()
            else -> loadAudios()
        }
    }

    // 加载所有媒体文件
    private fun loadImages() {
        MediaPicker.loadImages(this, object : MediaPicker.MediaLoadCallback {
            override fun onLoaded(medias: ArrayList<MediaModel>) {
                adapter.setList(medias)
                updateEmptyState()
            }
        })
    }

    // 加载所有媒体文件
    private fun loadVideos() {
        MediaPicker.loadVideos(this, object : MediaPicker.MediaLoadCallback {
            override fun onLoaded(medias: ArrayList<MediaModel>) {
                adapter.setList(medias)
                updateEmptyState()
            }
        })
    }

    private fun confirmSelection() {
        // An empty selection gets its own tip before the minimum check, so even a minCount of 0
        // still needs at least one item.
        if (adapter.getSelectedMedias().isEmpty()) {
            showTip(topbar, "请选择$title")
            return
        }
        val count = adapter.getSelectedMedias().size
        // For example, minCount 2 with one video selected shows "最少2个视频".
        if (count < pickerMediaParameter.minCount) {
            val unit = when (pickerMediaParameter.type) {
                1 -> "张"
                else -> "个"
            }
            showTip(topbar, "最少${pickerMediaParameter.minCount}$unit$title")
            return
        }

        val intent = Intent()
        // The result reuses the "PickerMediaOptions" key, the same name as the input parameter
        // extra, but carries the selected list; the caller must read it under result code 1000.
        intent.putExtra("PickerMediaOptions", adapter.getSelectedMedias())
        setResult(1000, intent)
        finish()
    }

    private fun showPermissionDenied() {
        // The button opens the permission settings; onPageResume loads the media once the user
        // returns with the permission granted.
        emptyView.show(
            false,
            "未授予访问存储权限，无法访问本地${title}！",
            "",
            "去授权",
            View.OnClickListener {
                XXPermissions.startPermissionActivity(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
            })
    }
}
