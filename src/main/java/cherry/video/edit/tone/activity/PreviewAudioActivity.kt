/*
 * Plays one local audio file with a play/pause button and a seek bar. The player is prepared at
 * once in initView. While it plays, a main-thread handler polls its position every 50 ms and
 * pushes it into the seek bar unless the user is dragging the thumb. currentPosition is the shared
 * resume point: pause, completion, seek-bar release and onPause write it, and play and onResume
 * seek the player back to it. Other screens open it through start with a "path" extra.
 */
package cherry.video.edit.tone.activity

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import android.widget.Toast
import cherry.video.edit.tone.R
import cherry.video.edit.tone.base.BaseActivity
import cherry.video.edit.tone.util.picker.FileUtils
import cherry.video.edit.tone.util.picker.MediaPicker
import kotlinx.android.synthetic.main.activity_preview_audio.*
import org.jetbrains.anko.startActivity
import java.io.File

class PreviewAudioActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_preview_audio

    /**
     * Created with the activity and released in onDestroy, so every method here works on the same
     * instance.
     */
    private val mediaPlayer = MediaPlayer()
    private lateinit var audioPath: String
    /**
     * Milliseconds, the same unit as the seek bar progress, because the bar's max is set to the
     * player duration.
     */
    private var currentPosition = 0
    /**
     * True while the user drags the seek bar, so handler ticks do not move the thumb under their
     * finger.
     */
    private var mIsSeeking = false
    private val handler = PlaybackHandler()

    private inner class PlaybackHandler : Handler(Looper.getMainLooper()) {
        private val progressRunnable = object : Runnable {
            override fun run() {
                sendTick()
            }
        }

        // The next tick is scheduled only while the player reports playing, so the loop stops by
        // itself after a pause or completion and must be restarted with sendTick.
        override fun handleMessage(msg: Message) {
            // 播放中。。。
            if (mediaPlayer.isPlaying) {
                // 计算播放到了哪里
                currentPosition = mediaPlayer.currentPosition
                if (!mIsSeeking) {
                    seek_bar_audio.progress = currentPosition
                }
                postDelayed(progressRunnable, 50)
            }
        }

        fun sendTick() {
            sendEmptyMessage(0)
        }
    }

    override fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        // A missing extra becomes "", so a missing path and a nonexistent file both end in the
        // toast-and-finish branch; the return keeps setupPlayer from touching an unset audioPath.
        val path = intent.getStringExtra("path") ?: ""
        if (path.isEmpty() || !File(path).exists()) {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        audioPath = path
        setupPlayer()
    }

    private fun setupPlayer() {
        // Keeps the text after the last slash, so "/sdcard/a/song.mp3" shows "song.mp3"; with no
        // slash lastIndexOf gives -1 and the whole path is shown.
        val name = audioPath.substring(audioPath.lastIndexOf("/") + 1)
        tv_audio_name.text = name
        mediaPlayer.setDataSource(audioPath)
        mediaPlayer.isLooping = false

        // Registered before prepare() so it is in place when preparation finishes; setting max to
        // the duration makes progress equal the playback time in milliseconds.
        mediaPlayer.setOnPreparedListener {
            tv_audio_des.text = MediaPicker.formatDuration(mediaPlayer.duration)
            tv_audio_des.append("   ")
            tv_audio_des.append(FileUtils.getReadableFileSize(File(audioPath)))
            seek_bar_audio.max = mediaPlayer.duration
        }
        // Rewinds to 0 so the next play starts from the beginning; the tick loop has already
        // stopped because the player no longer reports playing.
        mediaPlayer.setOnCompletionListener {
            iv_audio_play.setImageResource(R.mipmap.ic_play)
            currentPosition = 0
            seek_bar_audio.progress = currentPosition
            mediaPlayer.seekTo(currentPosition)
        }
        mediaPlayer.prepare()

        iv_audio_play.setOnClickListener {
            if (mediaPlayer.isPlaying) {
                currentPosition = mediaPlayer.currentPosition
                iv_audio_play.setImageResource(R.mipmap.ic_play)
                mediaPlayer.pause()
            } else {
                mediaPlayer.seekTo(currentPosition)
                iv_audio_play.setImageResource(R.mipmap.ic_pause)
                mediaPlayer.start()
                handler.sendTick()
            }
        }

        seek_bar_audio.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires for user drags and for handler updates alike, so the time label follows both
            // playback and dragging.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_play_time.text = MediaPicker.formatDuration(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mIsSeeking = true
            }

            // The player seeks only on release, not on every progress change during the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mIsSeeking = false
                currentPosition = seek_bar_audio.progress
                mediaPlayer.seekTo(currentPosition)
            }
        })
    }

    override fun onPause() {
        // The position is saved before pausing so onResume can seek back; the button shows play
        // because playback does not restart on its own.
        currentPosition = mediaPlayer.currentPosition
        iv_audio_play.setImageResource(R.mipmap.ic_play)
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Only restores the position; the player stays paused until the button is pressed.
        mediaPlayer.seekTo(currentPosition)
    }

    override fun onDestroy() {
        // Ticks left in the queue would ask the released player whether it plays.
        handler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, path: String) {
            context.startActivity<PreviewAudioActivity>("path" to path)
        }
    }
}
