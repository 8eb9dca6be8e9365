/*
 * Shows the quick voice clips returned by QuickVoiceSendViewModel and lets the user preview one
 * and send it to the chat user passed in the "USER" argument. Loaded data flows through renderData
 * into the adapter, and the first clip is selected. A row tap changes the selection through
 * selectItem. A tap on the voice icon toggles playback through switchAudio and a single
 * MediaPlayerManager, whose listener counts each row down while it plays. State is shared across
 * these steps through currentSelect, currentPlayItem and the tag on tv_btn, which decides whether
 * the button opens the recording screen or sends the selected clip.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceBean
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceIndexBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio2.MediaPlayerManager
import com.jalvitra.shimi.comn.manager.audio2.PlayerListener
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.QuickVoiceSendViewModel
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import kotlinx.android.synthetic.main.dialog_quick_voice_send.*
import org.jetbrains.anko.backgroundColorResource

/**
 * 快捷语音发送对话框
 */
@Route(path = "/message/fragment/QuickVoiceSendDialog")
class QuickVoiceSendDialog : BaseVMDialogFragment<QuickVoiceSendViewModel>() {

    /**
     * Layout that supplies the synthetic views used below, such as state_pager_view, mRecyclerView
     * and tv_btn.
     */
    override fun getLayoutId() = R.layout.dialog_quick_voice_send

    companion object {}

    /**
     * ERROR and NETWORK_ERROR both show a retry that calls queryInfo on the view model; any other
     * state leaves the page unchanged.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showRetry = true, onRetry = {
                    mViewModel.queryInfo()
                })
            }
            else -> {
            }
        }
    }

    /**
     * Read from the "USER" argument in initViews; used for the recipient label and as the receiver
     * in the send request.
     */
    private var targetUser: ChatUser? = null

    /**
     * At most one item carries the check mark, because selectItem clears the old one before
     * setting the new one; the send button reads this field.
     */
    private var currentSelect: QuickVoiceBean? = null

    /*** 当前播放的音频数据项*/
    var currentPlayItem: QuickVoiceBean? = null

    /*** 音频播放管理*/
    private val audioPlayerManager: MediaPlayerManager by lazy {
        // Created on first use, so requireContext runs only after the fragment is attached;
        // released in onDestroy.
        MediaPlayerManager(requireContext())
    }

    /*** adapter*/
    private val mAdapter by lazy {
        // Registering iv_voice as a child click view routes taps on it to the child-click listener
        // (playback) instead of the item-click listener (selection).
        object : BaseQuickAdapter<QuickVoiceBean, BaseViewHolder>(R.layout.item_quick_voice_send) {
            init {
                addChildClickViewIds(R.id.iv_voice)
            }
            override fun convert(holder: BaseViewHolder, item: QuickVoiceBean) {
                val tvEditTips = holder.getView<TextView>(R.id.tv_edit_tips)
                val ivVoice = holder.getView<ImageView>(R.id.iv_voice)
                val ltaAni = holder.getView<LottieAnimationView>(R.id.lta_ani)
                val tvStatus = holder.getView<TextView>(R.id.tv_status)
                val ivCheck = holder.getView<ImageView>(R.id.iv_check)
                // Seconds left to play: the player listener sets currentPlayProcess to voiceLength
                // minus elapsed seconds, and stopping resets it to voiceLength.
                holder.setText(R.id.tv_time_count, "${item.currentPlayProcess}s")
                if (item.play) {
                    ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_pause)
                    // The tag on itemView marks a row whose animation has already started, so
                    // rebinding it on each progress refresh does not restart the Lottie animation;
                    // the else branch clears the tag when playback stops.
                    if (holder.itemView.getTag(R.id.play_tag_key) != "isAudioPlay") {
                        if (!ltaAni.isAnimating) {
                            this.log("开始播放 ${item.voiceId}")
                            // The start is posted 10 ms later on the view's queue instead of
                            // running during bind.
                            ltaAni.postDelayed(
                                {
                                    ltaAni.playAnimation()
                                }, 10
                            )
                        }
                    }
                    holder.itemView.setTag(R.id.play_tag_key, "isAudioPlay")
                } else {
                    holder.itemView.setTag(R.id.play_tag_key, null)
                    ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_play)
                    this.log("取消播放 ${item.voiceId}")
                    // Stopping also rewinds progress to 0, so the next play starts from the first
                    // frame.
                    ltaAni.postDelayed(
                        {
                            with(ltaAni) {
                                cancelAnimation()
                                progress = 0f
                            }
                    }, 10)
                }
                // A remainTimes of zero or less means the clip can no longer be sent; selectItem
                // also switches the button to recording for such an item.
                if (item.remainTimes <= 0) {
                    tvStatus.text = "该录制已达到发送限制，请重新录制"
                    tvStatus.setVisible()
                } else {
                    tvStatus.setGone()
                }
                if (item.remark.isNotEmpty()) {
                    tvEditTips.text = item.remark
                    tvEditTips.setVisible()
                } else {
                    tvEditTips.setGone()
                }

                //选中勾选框
                if (item.select) {
                    ivCheck.setImageResource(R.mipmap.icon_check_yes_03)
                } else {
                    ivCheck.setImageResource(R.mipmap.icon_check_no_03)
                }
            }
        }
    }

    /*** 渲染数据*/
    private fun renderData(bean: QuickVoiceIndexBean) {
        tv_time_period.text = "语音使用时段 ${bean.timeRange}"
        tv_toUser.text = "发送给： ${targetUser?.nickname}"
        // setNewInstance keeps this list as the adapter's data, so the select and play flags set
        // on these beans are what convert reads.
        mAdapter.setNewInstance(bean.voiceList)
        // The tag string is the branch key read by the tv_btn click handler.
        if (bean.voiceList.isEmpty()) {
            tv_btn.text = "去录制"
            tv_btn.tag = "record"
        } else {
            tv_btn.text = "发送"
            tv_btn.tag = "send"
        }

        //默认选中第一个
        bean.voiceList.firstOrNull()?.let {
            selectItem(it)
        }
    }

    /*** 选中item*/
    private fun selectItem(bean: QuickVoiceBean) {
        // Two rows change and the old index is not tracked, so every row is redrawn.
        currentSelect?.select = false
        bean.select = true
        currentSelect = bean
        mAdapter.notifyDataSetChanged()
        if (bean.remainTimes <= 0) {
            tv_btn.text = "去录制"
            tv_btn.tag = "record"
        } else {
            tv_btn.text = "发送"
            tv_btn.tag = "send"
        }
    }

    /*** 切换音频*/
    private fun switchAudio(index: Int, bean: QuickVoiceBean?) {
        // Tapping the playing item again pauses or resumes it. Tapping another item resets the
        // previous item's countdown and play flag, redraws that row and starts the new URL.
        if (null == bean) return
        // Whether this is the same item is decided by comparing hash codes.
        if (bean.hashCode() == currentPlayItem?.hashCode()) {
            if (bean.play) {
                logger.info("此时操作的是同一个item的播放音频 pause")
                audioPlayerManager.pause()
            } else {
                logger.info("此时操作的是同一个item的播放音频 resume")
                audioPlayerManager.resume()
            }
            //启动或者停止
            bean.play = !bean.play
        } else {
            currentPlayItem?.apply {
                currentPlayProcess = voiceLength
                play = false
                logger.info("如果已经有播放 先前的播放重置=${mAdapter.data.indexOf(currentPlayItem)} currentPlayItem=${currentPlayItem.hashCode()}")
                // Redraws the old row in place, using its index in the adapter's data.
                ViewHelper.refreshVisibleItem(
                    mAdapter.data.indexOf(currentPlayItem),
                    mRecyclerView,
                    mAdapter
                )
            }
            audioPlayerManager.playNet(
                UrlHelper.resolveUrl(bean.voiceUrl)
            )
            bean.play = true
            currentPlayItem = bean
        }
        // Redraws the tapped row so its icon and animation follow the new play flag.
        mAdapter.notifyItemChanged(index)
    }

    fun initViewModel() {
        // Only successful results are rendered; other results are ignored here.
        mViewModel.quickVoiceInfo.observe(this@QuickVoiceSendDialog) {
            if (it.isSuccess) {
                renderData(it.requireT())
            }
        }
        mViewModel.requestInfo(QueryType.INIT)
    }

    override fun initViews() {
        targetUser = arguments?.getParcelable("USER")
        // With no target there is nobody to send to, so a toast is shown and the dialog is
        // dismissed.
        if (null == targetUser) {
            ToastUtils.show("发送目标无效")
            dismiss()
        }
        state_pager_view.backgroundColorResource = R.color.white
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Change animations are switched off on the next line, so frequent notifyItemChanged calls
        // during playback redraw rows without a fade.
        mRecyclerView.adapter = mAdapter
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Shown by the adapter when the list set in renderData is empty.
        mAdapter.setEmptyView(
            ViewHelper.createEmptyView(
                requireContext(),
                "该时段还没有可用录音，录制快捷语音可快速发送语音哦",
                true
            )
        )
        // getItemOrNull guards against a position that no longer has an item.
        mAdapter.onItemClickListener { _, _, position ->
            val bean = mAdapter.getItemOrNull(position) ?: return@onItemClickListener
            selectItem(bean)
        }
        // Only iv_voice is registered; a null bean makes switchAudio return without acting.
        mAdapter.onItemChildClickListener { _, childView, position ->
            val bean = mAdapter.getItemOrNull(position)
            when (childView.id) {
                R.id.iv_voice -> {
                    switchAudio(position, bean)
                }
            }
        }
        tv_btn.clickHandler {
            // "record" opens the recording manager screen and closes this dialog; any other tag
            // takes the send path.
            if (it.tag == "record") {
                ARouter.getInstance().build("/core/activity/QuickVoiceManagerActivity")
                    .navigation(requireActivity())
                dismiss()
            } else {
                // Sending needs both a selected clip and a target. The request carries the clip
                // URL, length and voiceId plus the current user and target as a TotalUserInfo.
                if (null != currentSelect) {
                    if (null != targetUser) {
                        ViewModelManager.getCommonSendMsgViewModel().requestCheckVoiceQuick(
                            currentSelect!!.voiceUrl,
                            currentSelect!!.voiceLength,
                            TotalUserInfo(
                                ConversationConverter.getCurrentUser(),
                                targetUser!!
                            ),
                            currentSelect!!.voiceId,
                            object : IRongCallback.ISendMessageCallback {
                                override fun onAttached(message: Message?) {}

                                // The dialog closes only on success.
                                override fun onSuccess(message: Message?) {
                                    dismiss()
                                    ToastUtils.show("发送成功")
                                }

                                // On failure the dialog stays open, so the user can try again.
                                override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                                    logger.info("err=$errorCode")
                                    ToastUtils.show("发送失败")
                                }
                            })
                    }
                } else {
                    ToastUtils.show("没有可发送的语音")
                }
            }
        }
        ivClose.clickHandler {
            dismiss()
        }
        cancelText.clickHandler {
            dismiss()
        }

        //音频播放进度监听
        audioPlayerManager.setProgressInterval(500)
        // Progress arrives at the 500 ms interval set just above.
        audioPlayerManager.setPlayerListener(object : PlayerListener {
            override fun onPosition(position: Int) {
                currentPlayItem?.apply {
                    // Worked example: voiceLength 12 and position 4500 ms give 4500/1000 = 4 by
                    // integer division, so 8 seconds are shown; the value is clamped at 0 once
                    // position passes the length.
                    currentPlayProcess = voiceLength - position / 1000
                    if (currentPlayProcess <= 0) {
                        currentPlayProcess = 0
                    }
                    ViewHelper.refreshVisibleItem(
                        mAdapter.data.indexOf(currentPlayItem),
                        mRecyclerView,
                        mAdapter
                    )
                }
            }

            // Resets the countdown and play flag and redraws the row. Clearing currentPlayItem
            // makes the next tap on the same item start it again through playNet instead of
            // calling resume.
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                logger.info("onCompletion mediaPlayer=${mediaPlayer.hashCode()}")
                currentPlayItem?.apply {
                    currentPlayProcess = voiceLength
                    play = false
                    ViewHelper.refreshVisibleItem(
                        mAdapter.data.indexOf(currentPlayItem),
                        mRecyclerView,
                        mAdapter
                    )
                }
                currentPlayItem = null
            }

            // This callback and the two below only log.
            override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int) {
                logger.info("onBufferingUpdate mediaPlayer=${mediaPlayer.hashCode()} i=$i")
            }

            override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int) {
                logger.info("onError mediaPlayer=${mediaPlayer.hashCode()} what=$what extra=$extra")
            }

            override fun onSeekComplete(mediaPlayer: MediaPlayer?) {
                logger.info("onSeekComplete mediaPlayer=${mediaPlayer.hashCode()} ")
            }
        })
    }

    /**
     * Releases the audio player together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioPlayerManager.destroy()
    }

    /**
     * The observer is registered after the view exists, because renderData writes into views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    override fun configDialog() {
        // Size is set through the base class's setDialogSize.
        setDialogSize(17, 30)
    }

}
