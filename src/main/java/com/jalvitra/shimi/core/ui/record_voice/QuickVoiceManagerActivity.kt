/*
 * Shows the quick voice clips grouped by period: a left list of periods and a right list of the
 * clips in the selected period, each clip playable and editable. The ViewModel supplies everything
 * through LiveData observers that replace or patch the two adapters' data. Playback goes through
 * one MediaPlayerManager, and currentPlayItem marks the single clip being played; its play flag
 * and countdown value drive the row display. Recording or re-recording first asks for the
 * microphone permission and then opens a record fragment for the selected period. Deleting a clip
 * and editing its remark run through dialogs, and the list is updated once the ViewModel reports
 * success.
 */
package com.jalvitra.shimi.core.ui.record_voice

import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.CustomDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.manager.audio2.MediaPlayerManager
import com.jalvitra.shimi.comn.manager.audio2.PlaybackControl
import com.jalvitra.shimi.comn.manager.audio2.PlayerListener
import com.jalvitra.shimi.comn.manager.msg.AudioPlayManager
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.QuickVoiceIndexAdapter
import com.jalvitra.shimi.core.adapter.QuickVoiceSubAdapter

@Route(path = "/core/activity/QuickVoiceManagerActivity")
class QuickVoiceManagerActivity : BaseVMActivity<QuickVoiceViewModel>() {
    /**
     * Created on first use and shared by every clip, so starting a new clip replaces the audio of
     * the previous one.
     */
    private val audioPlayerManager by lazy { MediaPlayerManager(this) }

    private val indexAdapter by lazy { QuickVoiceIndexAdapter() }
    private val subAdapter by lazy { QuickVoiceSubAdapter() }
    /**
     * Position of the selected period in indexAdapter; it stays 0 until a query result names a
     * matching current period.
     */
    private var currentIndex = 0
    /**
     * The clip whose audio the player holds, or null when nothing is playing; the progress and
     * completion callbacks update only this bean.
     */
    var currentPlayItem: QuickVoiceBean? = null

    /**
     * References are kept so the ViewModel observers can dismiss the dialog once their request
     * succeeds.
     */
    private var recordDialog: QuickVoiceRecordFragment? = null
    private var bottomDialog: BottomActionDialog? = null
    private var editDialog: CustomDialogFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_quick_voice_manager

    override fun setHeader() {
        val view = findViewById<HeaderPageView>(R.id.pagerHeader)
        view.initHeader(title = "快捷语音")
    }

    /**
     * Only the loading, success and error states change the page; every other state leaves it as
     * it is.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> {
                val view = findViewById<StatePageView>(R.id.state_pager_view)
                view.showLoading()
            }

            NetStateType.SUCCESS -> {
                val view = findViewById<StatePageView>(R.id.state_pager_view)
                view.showContent()
            }

            // Retry runs the same INIT query as the first load, so a successful retry refills both
            // lists through the quickVoiceInfo observer.
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                val view = findViewById<StatePageView>(R.id.state_pager_view)
                view.showError(onRetry = {
                    mViewModel.queryInfo(QueryType.INIT)
                })
            }

            else -> {}
        }
    }

    override fun initEvents(rootView: View) {
        rootView.findViewById<HeaderPageView>(R.id.pagerHeader).imageViewBack.clickHandler {
            finish()
        }
        rootView.findViewById<TextView>(R.id.tv_record).clickHandler {
            requestPermission(voiceId = null)
        }
        // Moves the select flag from the old period to the clicked one, then shows that period's
        // clips in the right list.
        indexAdapter.onItemClickListener { adapter, view, position ->
            // 更新选中状态
            indexAdapter.data.getOrNull(currentIndex)?.select = false
            currentIndex = position
            indexAdapter.data.getOrNull(currentIndex)?.select = true

            // This runs before the sub list is replaced, so the playing clip is still found in the
            // old list when its row is reset and the player is stopped.
            resetVoicePlay()
            indexAdapter.notifyDataSetChanged()
            // A null voiceList, for example from a missing period, clears the right list, and the
            // empty view set in initViews is shown.
            subAdapter.setNewInstance(indexAdapter.getItemOrNull(currentIndex)?.voiceList)
        }
        subAdapter.onItemChildClickListener { adapter, view, position ->
            val item = subAdapter.getItemOrNull(position)
            when (view.id) {
                R.id.fl_voice -> { // play
                    logger.info("item=${item.hashCode()}")
                    // A tap on the row that is already playing toggles pause and resume; a tap on
                    // any other row starts that clip.
                    switchAudio(position, item)
                }

                R.id.iv_action -> { // action
                    // Playback stops before the action sheet opens, so a clip is never re-recorded
                    // or deleted while it is still playing.
                    resetVoicePlay()
                    val voiceId = item?.voiceId ?: return@onItemChildClickListener

                    showBottomDialog(voiceId)

                }

                R.id.tv_edit_tips -> { // edit tips
                    // The dialog is rebuilt on every tap, and the clicked position is captured
                    // here to find the bean whose remark is being edited.
                    editDialog = CustomDialogFragment.create(
                        CustomDialogFragment.FDBuilder(
                            layoutId = { R.layout.dialog_quick_voice_edit },
                            onStart = { dialog ->
                                dialog.setDialogSize(
                                    gravity = Gravity.CENTER,
                                    marginWidth = 20
                                )
                            },
                            initViews = { dialog, rv ->
                                rv.findViewById<EditText>(R.id.msgText)
                                    .addTextChangedListener(object : TextWatcher {
                                        override fun beforeTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            count: Int,
                                            after: Int
                                        ) {
                                        }

                                        override fun onTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            before: Int,
                                            count: Int
                                        ) {
                                        }

                                        override fun afterTextChanged(s: Editable?) {
                                            // Input is cut to its first 10 characters and the
                                            // cursor moves to the end. The setText call fires this
                                            // watcher again, but the length is then 10, so the cut
                                            // does not repeat.
                                            if ((s?.length ?: 0) > 10) {
                                                rv.findViewById<EditText>(R.id.msgText)
                                                    .setText(s.toString().substring(0, 10))
                                                rv.findViewById<EditText>(R.id.msgText)
                                                    .setSelection(10)
                                                ToastUtils.show("备注最多10个字哦")
                                            }
                                        }
                                    })
                                val quickVoiceBean =
                                    subAdapter.getItemOrNull(position) ?: return@FDBuilder
                                if (quickVoiceBean.remark.isNotEmpty()) {
                                    // Pre-fills the existing remark and places the cursor after
                                    // it, so typing continues from the end.
                                    rv.findViewById<EditText>(R.id.msgText)
                                        .setText(quickVoiceBean.remark)
                                    rv.findViewById<EditText>(R.id.msgText)
                                        .setSelection(quickVoiceBean.remark.length)
                                }

                                rv.findViewById<TextView>(R.id.rightText).clickHandler {
                                    // An empty input is rejected with a toast. A non-empty one is
                                    // sent to the ViewModel, and the dialog stays open until
                                    // updateVoiceRemarkResult succeeds.
                                    val inp =
                                        rv.findViewById<EditText>(R.id.msgText).text.toString()
                                    if (inp.isNotEmpty()) {
                                        mViewModel.updateVoiceRemark(inp, quickVoiceBean.voiceId)
                                    } else {
                                        ToastUtils.show("请先输入文字")
                                    }
                                }
                                rv.findViewById<TextView>(R.id.cancelText).clickHandler {
                                    dialog.dismiss()
                                }

                                rv.post {
                                    val rightEditTv = rv.findViewById<EditText>(R.id.msgText)
                                    ScreenUtils2.showSoftInput(rightEditTv)
                                }
                            })
                    )
                    editDialog!!.showDialog(this, "edit_dialog")
                }

            }

        }

        // 设置进度回调间隔，例如500毫秒
        audioPlayerManager.setProgressInterval(500)

        // Each PlaybackControl callback only logs; row state is handled in switchAudio and in the
        // PlayerListener below.
        audioPlayerManager.setPlaybackControl(object : PlaybackControl {
            override fun prepare() {
                logger.info("prepared")
            }

            override fun start() {
                logger
                    .info("start 总长=${audioPlayerManager.getDuration()}")
            }

            override fun pause() {
                logger.info("pause")
            }


            override fun resume() {
                logger.info("resume")
            }


            override fun stop() {
                logger.info("stop")
            }

        })

        audioPlayerManager.setPlayerListener(object : PlayerListener {
            override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
                logger
                    .info("onBufferingUpdate mediaPlayer=${mp.hashCode()} i=${percent}")
            }

            // When a clip ends, its countdown is reset to its full length and its row is redrawn
            // as stopped. currentPlayItem is then cleared so the next tap starts playback again
            // instead of resuming.
            override fun onCompletion(mp: MediaPlayer?) {
                logger
                    .info("onCompletion mediaPlayer=${mp.hashCode()}")
                currentPlayItem?.let { defaultItem ->
                    defaultItem.currentPlayProcess = defaultItem.voiceLength
                    defaultItem.play = false
                    val indexOf = subAdapter.data.indexOf(defaultItem)
                    ViewHelper.refreshVisibleItem(
                        indexOf, rootView.findViewById<RecyclerView>(R.id.rv_sub_list), subAdapter
                    )
                }
                currentPlayItem = null
            }

            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                logger
                    .info("onError mediaPlayer=${mp.hashCode()} what=${what} extra=${extra}")
            }

            override fun onSeekComplete(mp: MediaPlayer?) {
                logger
                    .info("onSeekComplete mediaPlayer=${mp.hashCode()} ")
            }

            // Called at the progress interval set above, about twice a second, with the playback
            // position.
            override fun onPosition(position: Int) {
                currentPlayItem?.let { defaultItem ->
                    defaultItem.currentPlayProcess = defaultItem.voiceLength - (position / 1000)
                    // Clamps the value so rounding near the end never shows a negative countdown.
                    defaultItem.currentPlayProcess =
                        if (defaultItem.currentPlayProcess <= 0) 0 else defaultItem.currentPlayProcess
                    val indexOf = subAdapter.data.indexOf(defaultItem)
                    ViewHelper.refreshVisibleItem(
                        indexOf, rootView.findViewById<RecyclerView>(R.id.rv_sub_list), subAdapter
                    )
                }


            }

        })
    }

    /**
     * Offers re-record and delete for one clip. The codes in the list must match the when branches
     * below exactly, including case.
     */
    private fun showBottomDialog(voiceId: Long) {
        var list = arrayListOf(
            BottomAction(code = "Replace", text = "重新录制本条语音"),
            BottomAction(code = "delete", text = "删除本条语音")
        )
        // Dismisses any sheet still open, so only one action sheet is shown at a time.
        bottomDialog?.dismiss()
        bottomDialog = BottomActionDialog.newInstance(bottomDialog, list, object :
            BottomActionDialog.ActionListener {
            override fun onAction(action: BottomAction) {
                // Replace reuses the permission and record flow with this voiceId, which opens the
                // record fragment in replace mode rather than add mode.
                when (action.code) {
                    "Replace" -> {
                        requestPermission(voiceId)
                    }

                    "delete" -> { // delete
                        // Deletion only happens after confirmation; the row is removed later in
                        // the deleteVoiceResult observer.
                        MessageAlertDialog(
                            context = this@QuickVoiceManagerActivity
                        ).showConfirm(
                            message = "确定删除本条快捷语音吗？",
                            callbacks = MessageAlertDialog.ActionCallbacks(
                                onRight = {
                                    mViewModel.deleteQuickVoice(voiceId)
                                }),
                            okText = "确定"
                        )
                    }
                }
            }
        })
        bottomDialog?.showDialog(this, "BottomActionDialog")
    }

    /**
     * Toggles the tapped clip if it is already current. Otherwise it resets the previous clip's
     * row and starts streaming the new clip from its resolved URL.
     */
    private fun switchAudio(index: Int, bean: QuickVoiceBean?) {
        if (bean == null) {
            return
        }
        val hashCode = bean.hashCode()
        // Clips are matched by hashCode, so two beans with equal hash codes count as the same clip
        // here.
        if (currentPlayItem != null && hashCode == currentPlayItem?.hashCode()) { // item等于item 是同一个
            // 如果是同一个 音频播放item 则直接播放 恢复播放/暂停播放
            if (bean.play) { // pause
                logger.info("此时操作的是同一个item的播放音频 pause")
                audioPlayerManager.pause()
            } else { // resume
                logger.info("此时操作的是同一个item的播放音频 resume")
                audioPlayerManager.resume()
            }
            // The flag is flipped after the player call, so the row shows the state the player has
            // just entered.
            bean.play = !bean.play
        } else {
            // The earlier clip goes back to its full countdown and its row is redrawn before the
            // new clip takes over the player.
            currentPlayItem?.let { defaultItem ->
                defaultItem.currentPlayProcess = defaultItem.voiceLength

                defaultItem.play = false
                val indexOf = subAdapter.data.indexOf(defaultItem)
                logger
                    .info("如果已经有播放 先前的播放重置=$indexOf currentPlayItem=${currentPlayItem?.hashCode()}")
                ViewHelper.refreshVisibleItem(
                    indexOf, findViewById<RecyclerView>(R.id.rv_sub_list), subAdapter
                )
            }
            // The URL is resolved through UrlHelper before playback; play and currentPlayItem are
            // set only after playNet has been called.
            audioPlayerManager.playNet(UrlHelper.resolveUrl(bean.voiceUrl))
            bean.play = true
            currentPlayItem = bean
        }

        // Redraws only the tapped row; the previous row was already refreshed above.
        subAdapter.notifyItemChanged(index)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        observeViewModel()
        rootView.findViewById<RecyclerView>(R.id.rv_index).layoutManager =
            LinearLayoutManager(this)
        // Change animations on the sub list are turned off next, so the notify calls fired by
        // progress updates about twice a second redraw rows in place without a crossfade.
        rootView.findViewById<RecyclerView>(R.id.rv_index).adapter = indexAdapter
        (rootView.findViewById<RecyclerView>(R.id.rv_sub_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        rootView.findViewById<RecyclerView>(R.id.rv_sub_list).layoutManager =
            LinearLayoutManager(this)
        rootView.findViewById<RecyclerView>(R.id.rv_sub_list).adapter = subAdapter
        // Shown whenever the sub list is empty, including when the selected period has no clips.
        subAdapter.setEmptyView(
            ViewHelper.createEmptyView(
                this, "暂无快捷语音 \n快点击录制语音按钮录制", true
            )
        )

        // Observers are registered first, at the top of this method, so the result of this first
        // query is not missed.
        mViewModel.queryInfo(QueryType.INIT)
    }

    // 观察数据变化
    private fun observeViewModel() {

        // On each successful load, playback is reset and both lists are rebuilt from the returned
        // data.
        mViewModel.quickVoiceInfo.observe(this) { resource ->
            if (resource.isSuccess) {
                // 重置之前的播放状态
                resetVoicePlay()

                val tData = resource.requireT()
                findViewById<TextView>(R.id.tv_tips).text = tData.remark

                // 选中当前时段
                tData.periodList.indexOfFirst {
                    // Selects the period whose period value equals currPeriod. For example, with
                    // periods [A, B, C] and currPeriod B, currentIndex becomes 1. If nothing
                    // matches, currentIndex keeps its previous value and no period is marked as
                    // selected.
                    tData.currPeriod == it.period
                }.takeIf { it != -1 }?.let { index ->
                    tData.periodList[index].select = true
                    currentIndex = index
                }
                // setList replaces the periods, and the right list then shows the clips of the
                // period at currentIndex.
                indexAdapter.setList(list = tData.periodList)
                val periodBean = indexAdapter.getItemOrNull(currentIndex)
                subAdapter.setNewInstance(periodBean?.voiceList)
            }

        }

        // A new clip is appended to whichever period list is shown at that moment, and the record
        // dialog closes.
        mViewModel.addVoiceResult.observe(this) { resource ->
            if (resource.isSuccess) {
                subAdapter.addData(resource.requireT())
                if (resource.isSuccess) {
                    recordDialog?.dismiss()
                    ToastUtils.show("提交成功，等待审核")
                }
            }

        }

        // The result is turned into a Long and matched against voiceId. If no row matches, for
        // example because the list was reloaded in the meantime, nothing is removed.
        mViewModel.deleteVoiceResult.observe(this) { resource ->
            if (resource.isSuccess) {
                ToastUtils.show("删除成功")
                val voiceId = resource.requireT().toLong()

                val indexOf = subAdapter.data.indexOfFirst { voiceId == it.voiceId }
                if (indexOf >= 0) {
                    subAdapter.removeAt(indexOf)
                }

            }
        }

        // A re-record result patches the status, status text, URL and length of every row with the
        // same voiceId, then redraws the whole list.
        mViewModel.updateVoiceResult.observe(this) { resource ->
            if (resource.isSuccess) {
                recordDialog?.dismiss()
                ToastUtils.show("提交成功，等待审核")
                val updateData = resource.requireT()
                subAdapter.data.forEach { item ->
                    if (item.voiceId == updateData.voiceId) {
                        item.status = updateData.status
                        item.statusText = updateData.statusText
                        item.voiceUrl = updateData.voiceUrl
                        item.voiceLength = updateData.voiceLength
                    }
                }
                subAdapter.notifyDataSetChanged()
            }
        }


        // Only the remark of the matching rows changes; the edit dialog is dismissed here, not
        // when the confirm button is tapped.
        mViewModel.updateVoiceRemarkResult.observe(this@QuickVoiceManagerActivity) { resource ->
            if (resource.isSuccess) {
                ToastUtils.show("备注成功")
                editDialog?.dismiss()
                val updateData = resource.requireT()
                subAdapter.data.forEach { item ->
                    if (item.voiceId == updateData.voiceId) {
                        item.remark = updateData.remark
                    }
                }
                subAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A null voiceId means a new recording; a non-null one means re-recording that clip. Both
     * paths need RECORD_AUDIO before the record fragment opens.
     */
    private fun requestPermission(voiceId: Long? = null) {
        PermissionRequester.request(
            this@QuickVoiceManagerActivity,
            android.Manifest.permission.RECORD_AUDIO
        ) {
            if (it.granted) {
                ToastUtils.show("获取权限成功")
                // The mode is written onto the selected period bean, which is then handed to the
                // record fragment. In add mode only the add flag changes, and any earlier voiceId
                // stays on the bean.
                indexAdapter.getItemOrNull(currentIndex)?.let {
                    if (voiceId != null) {
                        it.voiceId = voiceId
                        it.add = false
                    } else {
                        it.add = true
                    }
                    recordDialog = QuickVoiceRecordFragment.newInstance(it)
                    recordDialog!!.show(supportFragmentManager, "QuickVoiceRecordFragment")
                }
            } else if (it.shouldShowRationale) {
                // The denial toast depends on whether the request may still be shown to the user
                // again.
                ToastUtils.show("权限无法获取")
            } else {
                ToastUtils.show("获取权限被永久拒绝")
                ToastUtils.show("无法获取到录音权限，请手动到设置中开启")
            }
        }
    }

    /**
     * Does nothing when no clip is current. Otherwise it restores the clip's row to stopped at
     * full length, clears currentPlayItem and stops the player.
     */
    private fun resetVoicePlay() {
        currentPlayItem?.let { defaultItem ->
            defaultItem.play = false
            defaultItem.currentPlayProcess = defaultItem.voiceLength
            val indexOf = subAdapter.data.indexOf(defaultItem)
            ViewHelper.refreshVisibleItem(
                indexOf, findViewById<RecyclerView>(R.id.rv_sub_list), subAdapter
            )
            currentPlayItem = null
            audioPlayerManager.stop()
        }
    }


    /**
     * Releases the shared player when the activity goes away, so no audio from this page outlives
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The player is destroyed first, then any voice message still playing is stopped.
        audioPlayerManager.destroy()
        AudioPlayManager.getInstance().stop()
    }

}
