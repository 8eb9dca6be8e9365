/*
 * Plays the url passed in the intent full screen in a VideoView. A loading view stays up until the
 * player is prepared or fails. The prepared player loops, and pause and resume save and restore
 * the playback position. An empty url closes the page before any player listener or source is set.
 */
package com.jalvitra.shimi.comn.ui.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.MediaController
import android.widget.VideoView
import androidx.core.view.ViewCompat
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.utils.ToastUtils

/**
 * 全屏播放一个视频(动态里的视频)，循环播放，带系统播放控制条。
 */
class VideoActivity2 : BaseActivity() {

    private lateinit var videoView: VideoView

    // Where playback was when the page went to the background.
    private var resumePosition = 0

    override fun getLayoutId(): Int = R.layout.activity_video2

    override fun isFullScreen(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        videoView = ViewCompat.requireViewById(rootView, R.id.video_view)
        val loading = ViewCompat.requireViewById<View>(rootView, R.id.pb_loading)
        ViewCompat.requireViewById<View>(rootView, R.id.iv_back).clickHandler { finish() }

        val url = intent.getStringExtra(KEY_URL).orEmpty()
        // videoView is already assigned at this point, so the isInitialized checks in onPause and
        // onDestroy still pass after this early finish.
        if (url.isEmpty()) {
            finish()
            return
        }
        videoView.setMediaController(MediaController(this).apply { setAnchorView(videoView) })
        videoView.setOnPreparedListener { player ->
            loading.setGone()
            // Looping is set on the MediaPlayer, so the video restarts without being prepared
            // again.
            player.isLooping = true
            videoView.start()
        }
        videoView.setOnErrorListener { _, _, _ ->
            loading.setGone()
            ToastUtils.show("视频播放失败")
            // Returning true marks the error as handled, so VideoView shows none of its own error
            // dialog.
            true
        }
        videoView.setVideoURI(Uri.parse(url))
    }

    override fun onPause() {
        super.onPause()
        if (::videoView.isInitialized) {
            resumePosition = videoView.currentPosition
            videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // A saved position of 0 skips the resume. This keeps the first onResume from starting
        // playback before the player is prepared.
        if (::videoView.isInitialized && resumePosition > 0) {
            videoView.seekTo(resumePosition)
            videoView.start()
        }
    }

    override fun onDestroy() {
        // The player is released before the base class tears down the activity.
        if (::videoView.isInitialized) videoView.stopPlayback()
        super.onDestroy()
    }

    companion object {
        private const val KEY_URL = "video_url"

        fun start(activity: Context, url: String) {
            val intent = Intent(activity, VideoActivity2::class.java)
            intent.putExtra(KEY_URL, url)
            // A context that is not an Activity has no task to join, so it needs NEW_TASK.
            if (activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }
}
