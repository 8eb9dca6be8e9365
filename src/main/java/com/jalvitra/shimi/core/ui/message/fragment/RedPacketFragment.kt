/*
 * Shows a red packet dialog driven by two view models scoped to the host activity. The red packet
 * LiveData decides which state the card shows, a countdown LiveData gates the open button, and the
 * rob and family-apply results drive the animation and the join flow. initViews wires the click
 * handlers and positions a marker view from the screen width, while onStart registers the
 * observers once, tied to this fragment's lifecycle. Tapping open plays the Lottie animation and
 * requests the rob. A later red packet update rewinds the animation and re-renders the card
 * through showViewByData.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.animation.Animator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.RedPacketResultActivity
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyPagerViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.GroupConversationViewModel
import com.luck.picture.lib.tools.ScreenUtils

class RedPacketFragment : BaseDialogFragment(){
    
    /**
     * Activity scope means values set before this dialog opens, such as the red packet to show,
     * are already present when the observers attach.
     */
    private val mFamilyPagerViewModel: FamilyPagerViewModel by activityViewModels()
    private val mGroupConversationViewModel: GroupConversationViewModel by activityViewModels()
    /**
     * Set once the observers are registered, so later onStart calls do not register them again.
     */
    private var mObserversAdded = false
    
    override fun getLayoutId() = R.layout.fragment_red_packet
    
    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }
    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog becomes visible. Without this flag, every return would
        // add another set of observers, and each set would repeat the toasts, dialogs and
        // animation listeners.
        if (!mObserversAdded) {
            mObserversAdded = true
            initViewModel()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that, if this instance is shown again after being destroyed, onStart
        // registers the observers afresh.
        mObserversAdded = false
    }
    override fun initViews() {
        initListener()
        // Scales the usable width by 115/284. For example, a 1080 px screen where 90 dp is 270 px
        // gives (1080 - 270) * 115 / 284 = 327 px with integer division.
        val uiParams = (ScreenUtils.getScreenWidth(requireContext()) - DimenHelper.dp2px(90))  * 115 / 284
        val imageParams = requireView().findViewById<View>(R.id.view_flag).layoutParams as? ConstraintLayout.LayoutParams
        imageParams?.bottomMargin = uiParams
        requireView().findViewById<View>(R.id.view_flag).layoutParams = imageParams
    }
    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler {
            dismiss()
        }
        requireView().findViewById<LottieAnimationView>(R.id.iv_open).clickHandler {
            // A visible countdown means the packet cannot be grabbed yet, so the tap only shows a
            // toast.
            if (requireView().findViewById<TextView>(R.id.tv_count_down).isVisible) {
                ToastUtils.show("倒计时结束后可抢")
                return@clickHandler
            }
            // Ignores taps while the animation runs, so one tap sends only one rob request.
            if (requireView().findViewById<LottieAnimationView>(R.id.iv_open).isAnimating) {
                return@clickHandler
            }
            requireView().findViewById<LottieAnimationView>(R.id.iv_open).playAnimation()
            // No request is sent when there is no packet or it has no redId.
            mGroupConversationViewModel.redPacket.value?.redId?.let {
                mGroupConversationViewModel.getRobBeans(it)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_join_family).clickHandler {
            // The apply uses the family and user of the packet being shown, tagged with
            // "RedPacket" as its source.
            val redPacketInfo = mGroupConversationViewModel.redPacket.value?:return@clickHandler
            val familyId = redPacketInfo.familyId
            val userId = redPacketInfo.userId
            mFamilyPagerViewModel.familyApply(familyId,userId,"RedPacket")
        }
        requireView().findViewById<TextView>(R.id.tv_get_detail).clickHandler {
            val redId = mGroupConversationViewModel.redPacket.value?.redId?:return@clickHandler
            RedPacketResultActivity.start(requireActivity(),redId)
        }
    }
    private fun initViewModel() {
        // LiveData delivers its current value to a new observer, so a result left over from an
        // earlier apply is cleared first. Otherwise it would replay its toast or dialog as soon as
        // the dialog opens.
        mFamilyPagerViewModel.familyApplyResult.value = null
        mGroupConversationViewModel.redPacket.observe(this){
            if (it == null) return@observe
            // Each new packet state stops the open animation and rewinds it to its first frame
            // before the card is redrawn.
            view?.findViewById<LottieAnimationView>(R.id.iv_open)?.pauseAnimation()
            view?.findViewById<LottieAnimationView>(R.id.iv_open)?.progress = 0f
            showViewByData(it)
        }
        mGroupConversationViewModel.surplusSeconds.observe(this){info->
            if (info == null) return@observe
            // Countdown ticks for other packets are ignored. A tick of 0 hides the countdown,
            // which re-enables the open button.
            if (info.redId == mGroupConversationViewModel.redPacket.value?.redId) {
                if (info.surplusSeconds == 0) {
                    requireView().findViewById<TextView>(R.id.tv_count_down).setGone()
                }
                else {
                    requireView().findViewById<TextView>(R.id.tv_count_down).setVisible()
                    requireView().findViewById<TextView>(R.id.tv_count_down).text =  TimeFormatter.formatDuration(info.surplusSeconds) + " 后可抢"
                }
            }
        }
        mGroupConversationViewModel.getRobBeansResult.observe(this){
            if (it == true) {
                // Cleared at once, so a redelivery of the same true value does not add another
                // listener.
                mGroupConversationViewModel.getRobBeansResult.value = null
                view?.findViewById<LottieAnimationView>(R.id.iv_open)?.addAnimatorListener(object :
                    Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    // On every loop, the animation rewinds to progress 0 and resumes. It keeps
                    // playing until a red packet update pauses it.
                    override fun onAnimationRepeat(animation: Animator) {
                        view?.findViewById<LottieAnimationView>(R.id.iv_open)?.pauseAnimation()
                        view?.findViewById<LottieAnimationView>(R.id.iv_open)?.progress = 0f
                        view?.findViewById<LottieAnimationView>(R.id.iv_open)?.resumeAnimation()
                    }
                })
            }
        }
        mFamilyPagerViewModel.familyApplyResult.observe(this){
            if (it == null) return@observe
            if (it.isSuccess){
                val data = it.requireT()
                val status = data.joinStatus
                // Only "Wait" and "Success" produce feedback; any other status is ignored.
                when(status){
                    "Wait" -> {
                        ToastUtils.show("已提交加入申请")
                    }
                    "Success" -> {
                        ToastUtils.show("加入家族成功")
                        val redPacketInfo = mGroupConversationViewModel.redPacket.value?:return@observe
                        // Re-renders with hasJoin set to true, which hides the join button while
                        // the packet is still waiting.
                        showViewByData(redPacketInfo,true)
                    }
                }
            }
            else {
                val error = it.error
                if (error != null) {
                    when(error.busiCode){
                        // Shows the server message with a confirm choice. Confirming switches from
                        // currentFamilyId using the packet's userId.
                        1021 -> {
                            MessageAlertDialog(requireActivity(),false).showOkCancel(error.busiMessage,
                                MessageAlertDialog.ActionCallbacks(onRight = onConfirm@{
                                    val userId = mGroupConversationViewModel.redPacket.value?.userId?:return@onConfirm
                                    mFamilyPagerViewModel.familySwitch(mFamilyPagerViewModel.currentFamilyId,userId,"RedPacket")
                                }), okText = "确定")
                        }
                        // These codes only show the server message with a single dismiss button.
                        // Other error codes show nothing.
                        1601, 1602 -> {
                            MessageAlertDialog(requireActivity(),false).showTitledOk(error.busiMessage, okText = "我知道了")
                        }
                    }
                }
            }
        }
    }
    /**
     * hasJoin is only passed as true after a successful family join. Null and false both fall back
     * to the packet's passFamilyCondition.
     */
    private fun showViewByData(info: RedPacketInfo,hasJoin:Boolean? = null) {
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(info.headPic, 40f, 40f)
        requireView().findViewById<TextView>(R.id.tv_nickname).text = info.nickname + "的红包"
        requireView().findViewById<TextView>(R.id.tv_content).text = info.title
        // The countdown always starts hidden here; the surplusSeconds observer shows it again on
        // the next tick that is above zero.
        requireView().findViewById<TextView>(R.id.tv_count_down).setGone()

        if (info.resultType == "Wait") {
            requireView().findViewById<TextView>(R.id.tv_status).setGone()
            requireView().findViewById<TextView>(R.id.tv_get_detail).setGone()
            requireView().findViewById<TextView>(R.id.tv_attention).setVisible()
            requireView().findViewById<LottieAnimationView>(R.id.iv_open).setVisible()
            val conditionText = mGroupConversationViewModel.getConditionText(info.sexCondition,info.familyCondition)
            requireView().findViewById<TextView>(R.id.tv_attention).text = conditionText
            // The join button appears only when the packet requires a family, no join has just
            // succeeded, and passFamilyCondition is not "True".
            if (info.familyCondition == "Family"){
                if (hasJoin == true){
                    requireView().findViewById<TextView>(R.id.tv_join_family).setGone()
                }
                else{
                    if (info.passFamilyCondition == "True") {
                        requireView().findViewById<TextView>(R.id.tv_join_family).setGone() }
                    else {
                        requireView().findViewById<TextView>(R.id.tv_join_family).setVisible() }
                }
            }
            else{
                requireView().findViewById<TextView>(R.id.tv_join_family).setGone()
            }
            return
        }

        // Every non-waiting state swaps the open button and condition text for the status text.
        requireView().findViewById<TextView>(R.id.tv_status).setVisible()
        requireView().findViewById<TextView>(R.id.tv_attention).setGone()
        requireView().findViewById<TextView>(R.id.tv_join_family).setGone()
        requireView().findViewById<LottieAnimationView>(R.id.iv_open).setGone()
        when (info.resultType){
            "Success" -> {
                requireView().findViewById<TextView>(R.id.tv_get_detail).setVisible()
                val text1 = SpannableString("${info.robBeans}金币")
                // The 30 dp size covers only the digits. For example, robBeans 120 gives "120金币"
                // with the span on indices 0 to 3.
                AbsoluteSizeSpan(30, true).let { it1 -> text1.setSpan(it1, 0, info.robBeans.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                requireView().findViewById<TextView>(R.id.tv_status).text = text1
            }
            "Late" ->{
                requireView().findViewById<TextView>(R.id.tv_get_detail).setVisible()
                requireView().findViewById<TextView>(R.id.tv_status).text = "来晚了\n红包被抢完了"
            }
            "NotView" ->{
                // This is the only finished state that also hides the detail link.
                requireView().findViewById<TextView>(R.id.tv_get_detail).setGone()
                requireView().findViewById<TextView>(R.id.tv_status).text = "红包已超过48小时\n无法查看"
            }
            "Expired" ->{
                requireView().findViewById<TextView>(R.id.tv_get_detail).setVisible()
                requireView().findViewById<TextView>(R.id.tv_status).text = "红包已失效"
            }
        }
    }
}
