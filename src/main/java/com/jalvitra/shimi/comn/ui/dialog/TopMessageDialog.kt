/*
 * Shows an incoming push message as a non-focusable banner at the top of the screen, filled from a
 * TopPushCommonBean that newInstance stores in the arguments. initViews binds the views and starts
 * a 5-second auto-dismiss. It routes touches on the root layout through a gesture detector: an
 * upward fling or drag closes the banner, and a confirmed tap opens a private conversation or
 * hands the jump to NavigationHelper. An instance is registered with TopDialogManager at the end
 * of initViews and removed in onDestroy.
 */
package com.jalvitra.shimi.comn.ui.dialog

import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.message.TopPushCommonBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onTouch
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.manager.ActivityStack
import com.jalvitra.shimi.comn.manager.TopDialogManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TopMessageDialog : BaseDialogFragment() {

    override fun configDialog() {
        // Assigning flags outright, rather than OR-ing, leaves FLAG_NOT_FOCUSABLE as the only
        // flag. The banner then takes no key focus, and touches outside it reach the screen
        // behind; clearing the dim keeps that screen visible.
        setDialogPosition(Gravity.TOP, offsetY = 90)
        dialog?.window?.let { window ->
            window.attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_top_message

    override fun onDestroy() {
        TopDialogManager.removeDialog(this)
        super.onDestroy()
    }

    override fun initViews() {
        val message = arguments?.getParcelable<TopPushCommonBean>(IntentParamKey.MESSAGE.name)
        // Missing arguments close the dialog before anything is bound or registered, so
        // TopDialogManager never sees such an instance.
        if (message == null){
            dismiss()
            return
        }
        findCachedView<SimpleDraweeView>(R.id.sdv_header)!!.loadScaledImage(message.pic, width = 50f, height = 50f)
        findCachedView<TextView>(R.id.tv_title)!!.text = message.title
        findCachedView<TextView>(R.id.tv_content)!!.text = message.content
        findCachedView<TextView>(R.id.tv_reply)!!.text = message.touchText
        if (message.icon.isEmpty()){
            findCachedView<SimpleDraweeView>(R.id.sdv_small_tag)!!.setGone()
        } else {
            findCachedView<SimpleDraweeView>(R.id.sdv_small_tag)!!.setVisible()
            findCachedView<SimpleDraweeView>(R.id.sdv_small_tag)!!.loadImage(message.icon)
        }
        // The timer runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
        // destroyed before the 5000 ms elapse.
        lifecycleScope.launch {
            delay(5000L)
            dismiss()
        }
        val gestureDetector = GestureDetectorCompat(
            findCachedView<ConstraintLayout>(R.id.rootView)!!.context,
            object : GestureDetector.SimpleOnGestureListener() {
                // onScroll fires for every move of a drag, so this flag keeps one long swipe from
                // calling dismiss repeatedly; the fling path shares the same guard.
                private var dismissed = false

                private fun dismissOnce() {
                    if (!dismissed) {
                        dismissed = true
                        dismiss()
                    }
                }

                // Claiming ACTION_DOWN makes onTouchEvent return true, which the root view's touch
                // listener passes on, so the view keeps receiving the move and up events that
                // scroll, fling and tap detection need.
                override fun onDown(e: MotionEvent?): Boolean = true

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    TopDialogManager.logger.info("velocityX=$velocityX  velocityY=$velocityY")
                    // A negative vertical velocity means an upward fling.
                    if (velocityY < 0) {
                        dismissOnce()
                    }
                    return super.onFling(e1, e2, velocityX, velocityY)
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    TopDialogManager.logger.info("distanceX=$distanceX  distanceY=$distanceY")
                    // distanceY is the previous Y minus the current Y, so a positive value is an
                    // upward move; e.g. a step from y=300 to y=270 gives 30 and dismisses, while a
                    // step of 15 does not.
                    if (distanceY > 20) {
                        dismissOnce() // 确保只执行一次
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }

                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    logger.info("onSingleTapConfirmed=$e")
                    // A touchValue containing an underscore is passed as ImUserId, with
                    // TargetUserId left at 0. Otherwise it must parse as a number: "12345" gives
                    // TargetUserId 12345 and a null ImUserId, and a non-numeric value returns
                    // false without navigating or dismissing.
                    if (message.touchType == "PrivateChat"){
                        ActivityStack.instance.finishActivity("com.jalvitra.shimi.ui.theater.player.AliyunListPlayerActivity")
                        var targetUserId: Long = 0
                        var imUserId: String? = null
                        if (message.touchValue.contains("_")) {
                            imUserId = message.touchValue
                        } else {
                            targetUserId =
                                message.touchValue.toLongOrNull() ?: return false
                        }
                        ARouter.getInstance()
                            .build("/message/activity/PrivateConversationActivity")
                            .with(Bundle().apply {
                                putLong("TargetUserId", targetUserId)
                                putString("ImUserId", imUserId)
                                putString("NICKNAME", message.title)
                                putString("HeaderPic", message.pic)
                            })
                            .navigation()

                    } else{
                        NavigationHelper.handleTouchJump(message.touchType, message.touchValue)
                    }
                    // Both tap branches close the banner once navigation has been requested.
                    dismiss()
                    return super.onSingleTapConfirmed(e)
                }
            })

        findCachedView<ConstraintLayout>(R.id.rootView)!!.onTouch { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        TopDialogManager.addDialog(this)
    }
    /**
     * Lookups are cached per id, so the repeated findCachedView calls in initViews reuse one
     * findViewById result. onDestroyView clears the cache so it cannot hand back views from a
     * destroyed hierarchy.
     */
    val viewCache = mutableMapOf<Int, View?>()
    fun clearViews() {
        viewCache.clear()
    }
    /**
     * The cast is unchecked, so the caller's type argument must match the view's real class or the
     * assignment site throws.
     */
    fun <V : View> findCachedView(id: Int): V? =
        viewCache.getOrPut(id) { view?.findViewById(id) } as V?

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        /**
         * Stores the message under IntentParamKey.MESSAGE, the key initViews reads back.
         */
        fun newInstance(msg: TopPushCommonBean) = TopMessageDialog().apply {
            val args = Bundle().apply {
                putParcelable(IntentParamKey.MESSAGE.name, msg)
            }
            arguments = args
        }
    }
}
