/*
 * Shows a full-screen dialog before a red packet rain round, driven by a
 * RedPacketRainRoundFreeBean that newInstance stores in the arguments. initViews reads the bean
 * back and hands it to renderData. renderData loads the bean's image, pulses the okText button and
 * wires taps that open a private conversation. Tapping the image behaves the same as tapping
 * okText.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.RedPacketRainRoundFreeBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity
import kotlinx.android.synthetic.main.dialog_red_packet_rain_start.*
import org.json.JSONObject

/**
 * 红包雨开始前的 dialog
 */
class RedPacketRainStartDialog : BaseDialogFragment() {

    companion object {

        /**
         * The bean goes under IntentParamKey.BEAN.name, the same key initViews reads, so the
         * dialog has to be created through this factory to show anything.
         */
        fun newInstance(award: RedPacketRainRoundFreeBean): RedPacketRainStartDialog {
            val fragment = RedPacketRainStartDialog()
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.BEAN.name, award)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun renderData(bean: RedPacketRainRoundFreeBean) {

        sdv_rp.load(UrlHelper.resolveUrl(bean.url), 99999)

        // The scale goes from 90% to 110% around the view's center, since both pivots are 0.5
        // relative to itself. With REVERSE and INFINITE repeat it grows for 800 ms and then
        // shrinks for 800 ms, without end.
        val animation = ScaleAnimation(0.9.toFloat(), 1.1.toFloat(),
            0.9.toFloat(), 1.1.toFloat(),
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)

        animation.duration = 800 //动画持续时间
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE //设置为无限循环
        okText.startAnimation(animation)
        okText.clickHandler {

            val currentActivity = CommonInit.instance.currentActivity
            // When the foreground activity is already a private conversation, it is restarted
            // through its own start method instead of the router.
            if (currentActivity is PrivateConversationActivity) {
                PrivateConversationActivity.start(currentActivity)
            } else {

                val bundle = Bundle()
                // friendIds is parsed as a JSON object keyed by user id strings. For example,
                // {"123":456} with current user 123 gives TargetUserId 456. A missing key or an id
                // of zero or less skips navigation, and invalid JSON makes the JSONObject
                // constructor throw JSONException.
                val jsonObj = JSONObject(bean.friendIds)
                if (jsonObj.has(UserSession.getUserId().toString())) {
                    val currentFriendId = jsonObj.getLong(UserSession.getUserId().toString())
                    if (currentFriendId > 0) {

                        bundle.putLong(
                            "TargetUserId",
                            currentFriendId
                        )

                        bundle.putString(
                            "OPERATION",
                            "OPEN_RANI_GAME"
                        )

                        // The conversation screen receives the friend id plus an OPERATION extra
                        // that tells it which action to take on open.
                        ARouter.getInstance().build("/message/activity/PrivateConversationActivity")
                            .with(bundle).navigation(context)
                    }
                }
            }
            // Dismissal happens on every branch, including when no friend id was found.
            dismiss()
        }

        // Forwarding through performClick keeps the image and the button on one shared handler.
        sdv_rp.clickHandler {
            okText.performClick()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_red_packet_rain_start
    }

    override fun initViews() {

        // This runs before the bean check, so okText gets it even when no bean was supplied.
        okText.setViewAlpha()
        val bean = arguments?.getParcelable<RedPacketRainRoundFreeBean>(IntentParamKey.BEAN.name)
        // A missing bean returns early, which also leaves ivClose without a click handler.
        if (bean == null) return
        renderData(bean)

        ivClose.clickHandler {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Works together with the MATCH_PARENT sizing in configDialog so the dialog covers the whole
     * screen.
     */
    override fun needFullScreen(): Boolean {
        return true
    }

    override fun order(): Int {
        return 6
    }
}
