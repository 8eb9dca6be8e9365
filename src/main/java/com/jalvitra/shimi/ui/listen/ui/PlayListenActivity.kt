/*
 * Plays one audio item and shows its details. initViews reads the id from the intent, registers
 * the observers and then requests the details; when they arrive, handleDetailData loads the
 * subtitles, starts or resumes playback through PlayAudioManager, and fills the views. Playback
 * callbacks come through the listener set in initEvents and are filtered by currentVideoUrl, so
 * only events for the URL recorded in initPlayer update the time labels, the 0–100 progress bar
 * and the subtitle line. The seek bar, skip buttons and play button act on PlayAudioManager
 * directly. onDestroy detaches from the manager and saves the remaining time if any position
 * update arrived.
 */
package com.jalvitra.shimi.ui.listen.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.IPlayer
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ListenBean
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
import com.jalvitra.shimi.comn.bean.beans.ListenPraiseBean
import com.jalvitra.shimi.comn.bean.beans.ListenSubtitle
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.PlayAudioManager
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.ui.listen.vm.PlayListenVM
import kotlinx.android.synthetic.main.act_play_listen.*
import kotlinx.coroutines.launch

/**
 * 描述：听音频界面
 */
@Route(path = "/app/activity/PlayListenActivity")
class PlayListenActivity : BaseVMActivity<PlayListenVM>() {

    /**
     * Stays null until a successful detail response arrives, so every reader either null-checks it
     * or falls back to a default.
     */
    private var mData: ListenListDetailBean? = null
    var mContinuePlay = false
    private var mAudioId = 0

    /**
     * Milliseconds left to play. -1 means no position update has arrived yet, and onDestroy skips
     * saving progress in that case.
     */
    var mRemainingDuration = -1L
    val playListenReportVM = ViewModelManager.getPlayListenReportVM()
    protected val mAppViewModel: BanNiViewModel = ViewModelManager.banNiViewModel

    //字幕
    private val subtitles = mutableListOf<ListenSubtitle>()

    // 当前音频 URL, 用于过滤播放回调
    private var currentVideoUrl: String = ""

    override fun getLayoutId(): Int = R.layout.act_play_listen
    override fun showLoadState(state: NetState) {}

    //查找当前时间内的文案
    private fun findSubtitle(progress: Long) {
        // Matching uses strict bounds: a subtitle with play 1000 and end 3000 matches at 2000 but
        // not at exactly 1000 or 3000. When nothing matches, the previous text stays on screen.
        // The text is only set when it differs, so repeated position ticks inside one subtitle do
        // not rewrite the view.
        lifecycleScope.launch {
            val subtitle =
                subtitles.firstOrNull { it.play < progress && it.end > progress }
            val currentText = tv_listen_subtitle.text
            if (subtitle != null && currentText != subtitle.subtitle) {
                tv_listen_subtitle.text = subtitle.subtitle
            }
        }
    }

    private fun initObserve() {
        // These observers are registered in initViews before requestListenDetail is called, so the
        // detail response has a listener in place.
        mViewModel.listenDetailData.observe(this) { handleDetailData(it) }
        mViewModel.finishData.observe(this) { handleFinishEvent(it) }
        mViewModel.praiseData.observe(this) { handlePraise(it) }
    }

    private fun handleDetailData(data: ReactiveData<ListenListDetailBean>) {
        if (data.isSuccess) {
            val bean = data.requireT()
            // The report view model gets the resumed position and audio id before playback starts.
            playListenReportVM.currentPlayDuration = bean.lastPlayDuration
            playListenReportVM.currentAudioId = bean.audioId

            mData = bean
            // The list is cleared before refilling, so a repeated detail delivery replaces the
            // subtitles instead of appending duplicates.
            subtitles.clear()
            subtitles.addAll(bean.subtitle)

            initPlayer(bean.audioFileUrl, bean.lastPlayDuration)
            updateViews(bean)
        }
    }

    private fun handleFinishEvent(isFinish: Boolean) {
        if (isFinish) {
            // The manager is cleared before the activity finishes.
            PlayAudioManager.clear()
            finish()
        }
    }

    private fun handlePraise(bean: ListenPraiseBean) {
        iv_praise.isSelected = bean.liked
    }

    private fun initPlayer(url: String, jumpProgress: Long?) {
        // 使用 PlayAudioManager 来准备音频
        val needsSeek = PlayAudioManager.startPlay(url)

        // 需要跳转时定位到指定进度
        if (needsSeek && jumpProgress != null) {
            // The saved position is applied only when startPlay returns true. When it returns
            // false, the player keeps its current position.
            PlayAudioManager.player?.seekTo(jumpProgress, IPlayer.SeekMode.Accurate)
        }

        // 已有播放进度时立即更新 UI
        if (PlayAudioManager.position > 0) {
            tv_current_time.text = TimeFormatter.formatDuration(PlayAudioManager.position / 1000)
            // Example: a position of 45000 ms with a duration of 180000 ms gives (45000 / 180000)
            // × 100 = 25 on the bar.
            val currentProgress = (PlayAudioManager.position
                .toFloat() / PlayAudioManager.duration * 100).toInt()
            pb_progress.progress = currentProgress
        }

        // 记录当前音频 URL 用于回调过滤
        currentVideoUrl = PlayAudioManager.currentUrl

        // 同步播放/暂停状态
        iv_play.isSelected = PlayAudioManager.isPlaying

        // 获取总时长
        val duration = PlayAudioManager.duration
        // Durations are in milliseconds, so they are divided by 1000 before formatting as seconds.
        tv_total_time.text = TimeFormatter.formatDuration(duration / 1000)
    }

    private fun updateViews(bean: ListenListDetailBean) {
        tv_title.text = bean.audioTitle

        iv_cover.loadScaledImage(bean.audioCoverUrl, 320f, 320f)

        //设置背景
        ImageLoader2.loadBlur(iv_bg_cover, bean.audioCoverUrl, 1, 10)

        tv_name.text = bean.audioTitle
        tv_content.text = bean.audioDesc

        iv_user_pic.loadScaledImage(bean.authorHeadpic)
        // Exactly one of the author avatar and the AI tip is visible, depending on createByAI.
        iv_user_pic.isVisible = !bean.createByAI
        tv_user_name.text = bean.authorNickname
        tv_ai_tip.isVisible = bean.createByAI

        tv_tag.text = bean.tag
        iv_praise.isSelected = bean.liked
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        ViewModelManager.banNiViewModel.showListenFloat(false)

        // 注册 AudioManager 监听器
        PlayAudioManager.listener = (object : PlayAudioManager.PlayStateListener {
            override fun onStateChanged(url: String, state: Int) {
                if (currentVideoUrl != url) return

                lifecycleScope.launch {
                    // The play button shows as selected for every state except 4, 5 and 6.
                    iv_play.isSelected = state != 4 && state != 5 && state != 6
                }
            }

            override fun onPrepared(url: String, duration: Long) {
                if (currentVideoUrl != url) return

                lifecycleScope.launch {
                    // 更新总时长
                    tv_total_time.text = TimeFormatter.formatDuration(duration / 1000)
                }
            }

            override fun onPlayStarted(url: String) {
            }

            override fun onPlayStopped(url: String) {
            }

            // Unlike the other callbacks, this one finishes the screen without checking the URL.
            override fun onCleared(url: String) {
                finish()
            }

            override fun onPositionChanged(url: String, position: Long) {
                if (currentVideoUrl != url) return

                lifecycleScope.launch {
                    // 更新当前时长
                    tv_current_time.text = TimeFormatter.formatDuration(position / 1000)
                    // 更新播放进度
                    val progress = (position.toFloat() / PlayAudioManager.duration * 100).toInt()
                    // Setting progress from code passes fromUser = false to the seek bar listener,
                    // so these updates do not trigger a seek.
                    pb_progress.progress = progress

                    // 更新字幕信息
                    findSubtitle(position)

                    // Example: a duration of 180000 ms at position 60000 ms leaves 120000 ms,
                    // which onDestroy later saves as 120 seconds.
                    mRemainingDuration = PlayAudioManager.duration - position
                    Log.i(
                        "onAudioProgress",
                        "totalDuration = ${PlayAudioManager.duration} || progress = $position || \n " +
                                "$mRemainingDuration || 剩余${TimeFormatter.formatDuration(mRemainingDuration / 1000)}"
                    )
                }
            }

            override fun onFirstFrame(url: String) {
                // No URL check is done here. The shared listenBeanData gets the current audio id
                // and cover, but only once the details have loaded.
                if (mData != null) {
                    val listenBean = ListenBean(mData!!.audioId, mData!!.audioCoverUrl, true)
                    ViewModelManager.banNiViewModel.listenBeanData.value = listenBean
                }
            }

            override fun onPlayCompleted(url: String) {
            }
        })

        // seek 条调整位置
        pb_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Example: progress 50 with a duration of 200000 ms seeks to 100000 ms. Only
                    // user drags seek, so the updates made from onPositionChanged never loop back
                    // here.
                    val seek = ((progress / 100f) * PlayAudioManager.duration).toLong()
                    logger.info("滑动位置=" + seek)
                    tv_current_time?.let { it.text = TimeFormatter.formatDuration(seek / 1000) }
                    //播放器seek
                    PlayAudioManager.player?.seekTo(seek, IPlayer.SeekMode.Accurate)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        iv_close.clickHandler {
            finish()
        }
        iv_more.clickHandler {
            iv_report.visibility = if (iv_report.isVisible) View.GONE else View.VISIBLE
        }
        iv_report.clickHandler {
            iv_report.setGone()
            val bundle = Bundle().apply {
                // If the details have not loaded, the report target falls back to 0.
                putLong("TargetUserId", mData?.authorId ?: 0)
                putInt("reportType", 0)
            }
            ARouter.getInstance()
                .build("/app/activity/ReportActivity")
                .with(bundle)
                .navigation()
        }

        iv_play.clickHandler {
            PlayAudioManager.togglePlayPause()
        }

        iv_go.clickHandler {
            // Skips forward 15 s, capped 100 ms before the end. Example: position 170000 ms with a
            // duration of 180000 ms gives 185000 ms, which is over the end, so the seek goes to
            // 179900 ms.
            var jumpProgress = PlayAudioManager.position + 15000
            if (jumpProgress >= PlayAudioManager.duration) {
                jumpProgress = PlayAudioManager.duration - 100
            }

            PlayAudioManager.player?.seekTo(jumpProgress, IPlayer.SeekMode.Accurate)
        }
        iv_back.clickHandler {
            // Skips back 15 s, floored at 0, so a position of 9000 ms seeks to 0.
            val jumpProgress = (PlayAudioManager.position - 15000).coerceAtLeast(0)

            PlayAudioManager.player?.seekTo(jumpProgress, IPlayer.SeekMode.Accurate)
        }

        iv_praise.clickHandler {
            // Uses the id from the intent, not mData. The result comes back through the praiseData
            // observer, which updates the icon.
            mViewModel.praiseListen(mAudioId)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setTransparent(this, false)
        (iv_close.layoutParams as ConstraintLayout.LayoutParams)
            .topMargin = StatusBarUtils.getStatusBarHeight(this) + dp2px(10)
        // Falls back to 0 when the intent has no id, and that 0 is still sent to
        // requestListenDetail.
        mAudioId = intent.getIntExtra(IntentParamKey.ID.name, 0)
        mContinuePlay = intent.getBooleanExtra(IntentParamKey.OPEN_OPERATE.name, false)

        initObserve()
        mViewModel.requestListenDetail(mAudioId)

        trackEvent("Listen_Action", "$mAudioId")
    }

    override fun onDestroy() {
        logger.info("onDestroy")

        // Detaches from the manager before progress is saved and before super.onDestroy runs.
        PlayAudioManager.detach()

        if (mRemainingDuration >= 0) {
            // The remaining time is stored in seconds on the bean before the bean is passed to
            // saveListenProgress.
            mData?.remainingDuration = mRemainingDuration / 1000
            mAppViewModel.saveListenProgress(mData)
        }
        super.onDestroy()
    }

}
