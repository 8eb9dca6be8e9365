/*
 * Shows an incoming voice or video call invitation as a centered dialog, filled from a NetCallBean
 * passed in its arguments. newInstance stores the bean, and initViews reads it back to set the
 * avatar, nickname, prompt, animation and price line. initViews also wires the hang-up and answer
 * buttons to the phone-call view model. While the dialog is started, TopDialogManager.remindShow
 * is true, and the back key and outside touches cannot close it. Whenever the view model's call
 * state becomes "CALL_CLOSE", every global dialog is dismissed.
 */
package com.jalvitra.shimi.comn.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.helper.PhoneCallHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.GlobalDialogManager
import com.jalvitra.shimi.comn.manager.TopDialogManager
import com.jalvitra.shimi.comn.manager.ViewModelManager

class CallDialog : BaseDialogFragment() {
    /**
     * Fetched once per dialog instance and used for call state, call role, accepting and ending
     * the call.
     */
    private val mVoiceChatViewModel = ViewModelManager.getPhoneCallViewModel()

    companion object {
        // Use this factory: initViews returns early when the bean is missing from the arguments,
        // and Android keeps fragment arguments across recreation.
        fun newInstance(msg: NetCallBean): CallDialog {
            val bundle = Bundle().apply {
                putParcelable(IntentParamKey.MESSAGE.name, msg)
            }
            return CallDialog().apply {
                arguments = bundle
            }

        }
    }

    override fun configDialog() {
        setDialogPosition(Gravity.CENTER, margin = 40)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_call
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag raised in onStart, so it stays true only between start and destruction.
        TopDialogManager.remindShow = false
    }

    override fun onStart() {
        super.onStart()
        TopDialogManager.remindShow = true
        dialog?.setCanceledOnTouchOutside(false)
        // The listener's result decides whether the key is consumed; see isBackKey.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            isBackKey(dialog, keyCode, event)
        }
    }

    override fun initViews() {

        // Bound to this dialog's lifecycle and registered before the bean check, so a remote close
        // still dismisses dialogs even without a bean. Only "CALL_CLOSE" acts; other states are
        // ignored.
        mVoiceChatViewModel.getCallState().observe(this, Observer { state ->
            when (state) {
                "CALL_CLOSE" -> {
                    GlobalDialogManager.dismissAll()
                }
            }
        })

        // Without a bean the rest of setup is skipped, so neither button gets a click handler.
        var call = arguments?.getParcelable<NetCallBean>(IntentParamKey.MESSAGE.name) ?: return

        requireView().findViewById<SimpleDraweeView>(R.id.sdv_call_header).loadScaledImage(call.callerInfo.headPic,120f,120f)
        requireView().findViewById<TextView>(R.id.tv_call_nickname).text = call.callerInfo.nickname

        // Any callType other than exactly "Video" takes the voice branch.
        if (call.callType == "Video") {
            requireView().findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你视频通话..."
            requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani)
                .setAnimation("json/ani_call_video_big.json")

            // Price line precedence is non-empty freeText, then positive freeTimeLength, then a
            // discount name, then positive beans, otherwise hidden. Example: empty freeText,
            // freeTimeLength 30, empty discountName and beans 20 give the free-seconds text with
            // 30 and 20 filled in. The freeText branch sets no visibility, so the layout's default
            // applies.
            if (call.freeText.length > 0) {
                requireView().findViewById<TextView>(R.id.tv_price_tips).text = call.freeText
            } else if (call.freeTimeLength > 0L) {
                if (call.discountName.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_price_tips).text = "前" + call.freeTimeLength + "秒免费 之后" + call!!.beans + "金币/分钟\n" + "(对方正在使用" + call.discountName + ")"

                } else {
                    requireView().findViewById<TextView>(R.id.tv_price_tips).text = "前" + call.freeTimeLength + "秒免费 之后" + call!!.beans + "金币/分钟"

                }

                 requireView().findViewById<TextView>(R.id.tv_price_tips).setVisible()

            } else if (call.discountName.isNotEmpty()) {

                requireView().findViewById<TextView>(R.id.tv_price_tips).text = call.beans.toString() + "金币/分钟(对方正在使用" + call.discountName + ")"

                 requireView().findViewById<TextView>(R.id.tv_price_tips).setVisible()
            } else if (call.beans > 0L) {
                requireView().findViewById<TextView>(R.id.tv_price_tips).text = "视频聊天" + call.beans + "金币/分钟"

                 requireView().findViewById<TextView>(R.id.tv_price_tips).setVisible()
            } else {
                 requireView().findViewById<TextView>(R.id.tv_price_tips).setGone()
            }

        } else {
            // Mirrors the video branch; only the prompt, the animation and the label in the
            // beans-only case differ.
            requireView().findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你语音通话..."
            requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani)
                .setAnimation("json/ani_call_voice_big.json")
            if (call.freeText.length > 0) {
                requireView().findViewById<TextView>(R.id.tv_price_tips).text = call.freeText
            } else if (call.freeTimeLength > 0L) {
                if (call.discountName.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_price_tips).text = "前" + call.freeTimeLength + "秒免费 之后" + call!!.beans + "金币/分钟\n" + "(对方正在使用" + call.discountName + ")"

                } else {
                    requireView().findViewById<TextView>(R.id.tv_price_tips).text = "前" + call.freeTimeLength + "秒免费 之后" + call!!.beans + "金币/分钟"

                }

                 requireView().findViewById<TextView>(R.id.tv_price_tips).setVisible()

            } else if (call.discountName.isNotEmpty()) {

                requireView().findViewById<TextView>(R.id.tv_price_tips).text = call.beans.toString() + "金币/分钟(对方正在使用" + call.discountName + ")"

                 requireView().findViewById<TextView>(R.id.tv_price_tips).setVisible()
            } else if (call.beans > 0L) {
                requireView().findViewById<TextView>(R.id.tv_price_tips).text = "语音聊天" + call!!.beans + "金币/分钟"

                 requireView().findViewById<TextView>(R.id.tv_price_tips).setVisible()
            } else {
                 requireView().findViewById<TextView>(R.id.tv_price_tips).setGone()
            }

        }

        //挂断
        requireView().findViewById<LinearLayout>(R.id.ll_close).clickHandler {
            // Ends the call in the view model before closing dialogs, so the call does not outlive
            // the UI.
            mVoiceChatViewModel.endCall()
            GlobalDialogManager.dismissAll()
        }
        //接通
        requireView().findViewById<LinearLayout>(R.id.ll_receive).clickHandler {
            // Answering works only when this side's role is "CALLED"; otherwise the tap is ignored
            // and the dialog stays open.
            if (mVoiceChatViewModel.getCallRole() != "CALLED") {
                return@clickHandler
            }

            // A current activity is needed to request permissions; when none exists, dialogs are
            // closed without accepting the call.
            CommonInit.instance.currentActivity?.let { activity ->
                PhoneCallHelper.checkPermissions(activity, call.callType == "Video") { granted ->
                    if (granted) {
                        // 权限已授予，执行后续操作
                        mVoiceChatViewModel.acceptCall()
                        val bundle = Bundle()
                        // Tells the call screen it was opened as the called side.
                        bundle.putString("TYPE", "CALLED")
                        ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").with(bundle).navigation()
                        GlobalDialogManager.dismissAll()
                    }
                }
            } ?: run {
                GlobalDialogManager.dismissAll()
            }
        }

        requireView().findViewById<ImageView>(R.id.ivClose).clickHandler {
            // The close icon reuses the hang-up handler, so both paths end the call identically.
            requireView().findViewById<LinearLayout>(R.id.ll_close).performClick()
        }
    }

    private fun isBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes only the back key, so it cannot dismiss the dialog; other keys
        // are passed on.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            false
        }
    }


}
