package com.jalvitra.shimi.ui.theater.player

import android.os.Bundle
import androidx.activity.viewModels
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.aliyunlistplayer.UnlockPlayletFragment
import com.jalvitra.shimi.comn.aliyunlistplayer.listener.AwardDialogClickListener
import com.jalvitra.shimi.comn.aliyunlistplayer.listener.PlayletEpisodeListener
import com.jalvitra.shimi.comn.aliyunlistplayer.view.PlayletEpisodeDialog
import com.jalvitra.shimi.comn.bean.beans.PlayletEpispdeBean
import com.jalvitra.shimi.comn.aliyunlistplayer.vm.PlayletPlayViewModel
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel

/**
 * The drama player's frame: the drama being watched, the unlock state of its episodes and the
 * unlock handlers the episode gate (playIndex) falls back on.
 */
abstract class BasePlayletActivity : BaseActivity() {

    protected val playletPlayViewModel: PlayletPlayViewModel by viewModels()
    protected val appViewModel: BanNiViewModel get() = ViewModelManager.banNiViewModel

    private var mPlaylet = Playlet()
    val currentPlaylet: Playlet get() = mPlaylet
    val playlet: Playlet get() = currentPlaylet

    /** The last episode (1-based) the user may play without unlocking. */
    var unlockIndex = 0
    var adUnlockTotal = 0
    /** 1-based episode last started, for the ad checks. */
    var lastIndex = 0
    /** Duration (ms) of the episode last started. */
    var lastBlockAdIndex = 0
    /** False while something on screen (an ad) must not have playback resumed under it. */
    var mNeedResumePlay = true

    /** The episode waiting on an unlock. */
    private var pendingEpisode = 0

    override fun getLayoutId(): Int = R.layout.activity_aliyun_list_player

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    open fun initViewModel() {
        playletPlayViewModel.videoUnlockLiveData.observe(this) { bean ->
            // An unlocked episode reloads the user's record, which widens the playable list.
            if (bean != null && bean.videoId == pendingEpisode) {
                unlockIndex = maxOf(unlockIndex, pendingEpisode)
                showUnlockVipDialog()
            }
        }
    }

    fun setCurrentPlaylet(playlet: Playlet) {
        mPlaylet = playlet
    }

    abstract fun getCurrentIndex(): Int
    abstract fun pausePlayer()
    abstract fun resumePlayer()
    abstract fun playIndex(next: Int, fullIndex: Int)
    abstract fun sendLoveRequest()

    /** Reloads the list after an unlock. */
    abstract fun showUnlockVipDialog()

    fun saveEpisodeData() {
        playletPlayViewModel.episodeNames.value = (0 until (currentPlaylet.totalEpisode + 29) / 30).map { page ->
            "${page * 30 + 1}-${minOf((page + 1) * 30, currentPlaylet.totalEpisode)}"
        }
    }

    /** The episode picker: 30 episodes a page, those past the unlocked ones locked; a pick goes through the gate. */
    fun showEpisodeDialog() {
        playletPlayViewModel.episodeListMap().value = (1..currentPlaylet.totalEpisode).map { episode ->
            PlayletEpispdeBean().apply {
                index = episode
                block = episode > unlockIndex
                playlet = currentPlaylet
            }
        }.groupBy { (it.index - 1) / 30 }
        val dialog = PlayletEpisodeDialog.newInstance(currentPlaylet)
        dialog.mChooseListener = object : PlayletEpisodeListener {
            override fun onEpisodeSelected(params: PlayletEpispdeBean) {
                playIndex(params.index, params.index)
            }
        }
        dialog.show(supportFragmentManager, "PlayletEpisodeDialog")
    }

    fun judgeRedRewardBubbleLogic(videoId: Int, episode: Int) {
        playletPlayViewModel.getRedBagBubbleInfo(videoId.toString(), episode)
    }

    fun showVipDialog(source: String) {
        ToastUtils.show("开通会员免费看全集")
    }

    /** An episode at or past the VIP episode: the unlock sheet, which offers no free way. */
    fun showBagRewardDialog() {
        showUnlockSheet(currentPlaylet.current + 1, canWatchAd = false)
    }

    /** An episode past the unlocked ones: the unlock sheet (watch an ad or buy). */
    fun unlockCurrent(episode: Int) {
        showUnlockSheet(episode, canWatchAd = true)
    }

    private fun showUnlockSheet(episode: Int, canWatchAd: Boolean) {
        pendingEpisode = episode
        if (supportFragmentManager.findFragmentByTag("UnlockPlayletFragment") != null) return
        val sheet = UnlockPlayletFragment.create(
            "$episode", 0, "Normal", "", currentPlaylet.videoName, currentPlaylet.cover,
            canWatchAd, "", "VideoPayNormal", UnlockAdBean()
        )
        sheet.listener = object : AwardDialogClickListener {
            override fun onShowAd(videoId: String) {
                ToastUtils.show("暂无广告")
            }
            override fun onAdUnlock(video: UnlockAdBean) {
                playletPlayViewModel.unlockEpisode(episode)
            }
            override fun onShowToast(text: String) {}
            override fun onBackClick() {
                finish()
            }
            override fun onAdReward(bean: UnlockAdBean) {
                playletPlayViewModel.unlockEpisode(episode)
            }
            override fun onDialogDismiss() {}
            override fun onUnlockSuccess(videoId: String) {
                showUnlockVipDialog()
            }
            override fun onCancel(videoId: String) {}
        }
        sheet.show(supportFragmentManager, "UnlockPlayletFragment")
    }
}
