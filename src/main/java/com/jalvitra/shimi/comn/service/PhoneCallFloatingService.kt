/*
 * Shows a draggable overlay window during a call, sized 90x160 dp for a "Video" source and 60x60
 * dp otherwise, and placed near the bottom-right corner. onCreate fills a single
 * WindowManager.LayoutParams that the drag, the snap animation and the initial placement all
 * reuse. The first onStartCommand that has overlay permission attaches the view and then
 * subscribes to the phone-call view model's call state, call data and video info. Those updates
 * put either the remote video or a notice into the container, and show or hide the voice avatar.
 * onDestroy detaches the view and clears the view model's remote view.
 */
package com.jalvitra.shimi.comn.service

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleService
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.AgoraVideoInfo
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.recording.RtcBeautyManager
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils

class PhoneCallFloatingService : LifecycleService(), View.OnClickListener {

    private var windowManager: WindowManager? = null
    private var display: View? = null

    private var mContainer: ViewGroup? = null
    private var mRemoteView: View? = null
    private var sdvHead: SimpleDraweeView? = null
    private var ivVoiceFloat: ImageView? = null

    /**
     * Set by the touch listener and returned from onTouch; when true the gesture counts as a drag,
     * so the event is consumed and no click is delivered.
     */
    private var isClick = false
    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * Shared by placement, dragging and the snap animation; each of them changes x or y and then
     * pushes the whole object to the WindowManager.
     */
    private var layoutParams = WindowManager.LayoutParams()

    private val mHorizontalMargin = dp2px(15)
    private val mTopMargin = dp2px(45)
    private val mBottomMargin = dp2px(55)

    private var sideAnimator: ValueAnimator? = null
    /**
     * Stays true until the overlay is attached, so a start without overlay permission retries on
     * the next start, and observers are registered only once.
     */
    private var show = true
    // ViewModel
    private val mVoiceChatViewModel = ViewModelManager.getPhoneCallViewModel()

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        if (mVoiceChatViewModel.getSourceType()=="Video"){
            layoutParams.width = dp2px(90)
            layoutParams.height = dp2px(160)
        }else{
            layoutParams.width = dp2px(60)
            layoutParams.height = dp2px(60)
        }
        // Example: a 1080 px screen, a 180 px window and a 30 px margin give x = 1080 - 180 - 30 =
        // 870.
        layoutParams.x = ScreenUtils2.getScreenWidth() - layoutParams.width - mHorizontalMargin
        // Measures from the real screen height less the status bar, then lifts the window a
        // further 110 dp above the bottom.
        layoutParams.y = ScreenUtils2.getRealHeight() - StatusBarUtils.getStatusBarHeight() - layoutParams.height - dp2px(110)
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (show) {
            showFloatingWindow()
            // Only reached when showFloatingWindow just attached the view; observing with this
            // service as owner ties the subscriptions to the service lifecycle.
            if (!show) {
                mVoiceChatViewModel.getCallState().observe(this) {
                    onCallStateChanged(it)
                }
                mVoiceChatViewModel.getNetCallData().observe(this) {
                    onCallInfoChanged(it)
                }
                mVoiceChatViewModel.getVideoInfo().observe(this) {
                    onVideoInfoChanged(it)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // display is null when the permission check failed, so there is nothing to remove in that
        // case.
        display?.also {
            windowManager?.removeView(it)
        }
        // Drops the view model's remote view reference so nothing points at this window after the
        // service ends.
        mVoiceChatViewModel.setRemoteView(null)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.cv_voice_service) {
            val bundle = Bundle()
            bundle.putString("From_Floating","True")
            // The bundle flag lets the call activity tell that it was opened from the overlay.
            ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").with(bundle).navigation()
        }
    }

    private fun showFloatingWindow() {
        if (PermissionRequester.canDrawOverlays(this)) {
            val layoutInflater = LayoutInflater.from(this)
            // Inflated with no parent, so the window size comes from layoutParams rather than from
            // the root layout's XML.
            display = layoutInflater.inflate(R.layout.view_call_floating, null)
            windowManager?.addView(display, layoutParams)
            mContainer = display?.findViewById(R.id.cv_voice_service)
            sdvHead = display?.findViewById(R.id.sdv_head)
            ivVoiceFloat = display?.findViewById(R.id.iv_voice_float)
            display?.setOnTouchListener(FloatingOnTouchListener())
            display?.setOnClickListener(this)
            show = false
        }
    }

    private fun onCallStateChanged(callState: String?) {
        log("当前的电话状态=$callState")
        if (callState == null) return
        //显示View
        showViewState(callState)
    }

    private fun onCallInfoChanged(pCallBean: NetCallBean?) {
        if (pCallBean == null) return
        showViewBasic(pCallBean)
    }

    private fun onVideoInfoChanged(ingInfo: AgoraVideoInfo?) {
        if (ingInfo == null) return
        // Falls back to "not real user" while the chat user data has not loaded, which shows the
        // notice instead of video.
        setupRemoteVideo(ingInfo.uid, mVoiceChatViewModel.getChatUserData().value?.realUser ?: false)

    }


    private fun setupRemoteVideo(uid: Int, realUser: Boolean) {
        mContainer?.run {
            // Removes the earlier remote view first, so repeated video-info updates replace the
            // content instead of stacking views.
            mRemoteView?.let { removeView(it) }
            mRemoteView = null
            if (realUser) {
                val textureView = RtcEngine.CreateTextureView(baseContext.applicationContext)
                addView(textureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                mRemoteView = textureView
                // Binds the remote uid to this texture; hidden render mode crops the video to fill
                // the container.
                RtcBeautyManager.getRtcEngine().setupRemoteVideo(VideoCanvas(textureView, Constants.RENDER_MODE_HIDDEN, uid))
                textureView.tag = uid
            } else {
                // Unverified users get a notice view filling the container; only the first title
                // is shown, with the fixed text set below.
                val noRealUserText = LayoutInflater.from(this@PhoneCallFloatingService).inflate(R.layout.view_no_real_user, null)
                noRealUserText.findViewById<TextView>(R.id.tv_real_title_01).text = "对方未实名认证无法显示画面"
                val textView02 = noRealUserText.findViewById<TextView>(R.id.tv_real_title_02)
                textView02.setGone()
                addView(noRealUserText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                mRemoteView = noRealUserText
            }
        }
    }

    private inner class FloatingOnTouchListener : View.OnTouchListener {
        private var lastRawX = 0f
        private var lastRawY = 0f
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (v == null) return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    isClick = false
                    startTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> {
                    endTime = System.currentTimeMillis()
                    // A press lasting over 100 ms counts as a drag and snaps to a side; for
                    // example, down at 0 ms and up at 80 ms gives false, so onTouch returns false
                    // and the view's own click handling can run. A move sets isClick, but this
                    // line overwrites it from duration alone.
                    isClick = endTime - startTime > 100
                    if (isClick) {
                        animationToSide()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    isClick = true
                    val rawX = event.rawX
                    val rawY = event.rawY
                    val movedX = rawX - lastRawX
                    val movedY = rawY - lastRawY
                    lastRawX = rawX
                    lastRawY = rawY
                    // Adds the finger's horizontal delta since the last event, then clamps x
                    // between the left margin and endX.
                    var x = (layoutParams.x + movedX).toInt()
                    // Example: 1080 px screen, 45 px margin, 270 px width gives endX = 765, the
                    // furthest x that keeps the right margin.
                    val endX = ScreenUtils2.getScreenWidth() - mHorizontalMargin - layoutParams.width

                    x = when {
                        x < mHorizontalMargin -> mHorizontalMargin
                        x > endX -> endX
                        else -> x
                    }

                    layoutParams.x = x
                    var y = layoutParams.y + movedY.toInt()
                    val startY = mTopMargin
                    // Uses getScreenHeight here, while onCreate uses getRealHeight; y stays
                    // between the 45 dp top margin and this bottom bound.
                    val endY = ScreenUtils2.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - mBottomMargin - layoutParams.height
                    y = when {
                        y < startY -> startY
                        y > endY -> endY
                        else -> y
                    }
                    layoutParams.y = y
                    // Moves the overlay at once on each move event, so the window follows the
                    // finger.
                    windowManager?.updateViewLayout(v, layoutParams)
                }
            }
            return isClick
        }
    }

    private fun animationToSide() {
        val middle = ScreenUtils2.getScreenWidth() / 2
        // Skips the animation when the view is not attached, since updateViewLayout needs an
        // attached view.
        if (display?.isAttachedToWindow != true) {
            return
        }
        // Compares the window's centre with the screen's centre line; example: middle 540, x 600,
        // width 270 gives 735 > 540, so it snaps right.
        val endX = if (layoutParams.x + (display?.width ?: 0) / 2 > middle) { //view 总宽度的一半是否大于中线，大于最右边
            ScreenUtils2.getScreenWidth() - mHorizontalMargin - layoutParams.width
        } else {
            0 + mHorizontalMargin
        }
        // Cancels any snap still running, so two animators never write layoutParams.x at once.
        sideAnimator?.cancel()
        sideAnimator = ValueAnimator.ofInt(layoutParams.x, endX).apply {
            addUpdateListener {
                updateWindowPosition(it)
            }
            duration = 200
            start()
        }
    }

    private fun updateWindowPosition(animator: ValueAnimator) {
        // Falls back to 0, the left screen edge, if the animated value is not an Int.
        layoutParams.x = animator.animatedValue as? Int ?: 0
        // Ticks can still arrive after onDestroy removed the view; updating a detached view would
        // fail, so those ticks only change layoutParams.
        if (display?.isAttachedToWindow == true) {
            windowManager?.updateViewLayout(display, layoutParams)
        }
    }

    private fun showViewBasic(pCallBean: NetCallBean) {
        if (pCallBean.callType == "Voice") {
            // The caller sees the receiver's avatar and the callee sees the caller's; any other
            // role passes an empty string.
            val userHead = if (mVoiceChatViewModel.getCallRole() == "CALLING") pCallBean.receiverInfo.headPic
            else if (mVoiceChatViewModel.getCallRole() == "CALLED") pCallBean.callerInfo.headPic
            else ""
            ivVoiceFloat?.setVisible()
            sdvHead?.setVisible()
            sdvHead?.loadScaledImage(userHead, 60f, 60f)
        } else {
            ivVoiceFloat?.setGone()
            sdvHead?.setGone()
        }
    }

    private fun showViewState(state: String) {
        when (state) {
            //呼叫等待接听--呼叫中--呼叫结束
            "CALL_WAIT_ACCEPT" -> {}
            "CALL_CLOSE" -> {}
            "CALL_CALLING" -> {}
            //接听电话--渲染View
            "CALL_ACCEPT" -> {
                // On accept, a video call whose peer is not verified (null or false) gets the
                // notice at once; verified peers get video through the video-info observer
                // instead.
                if (mVoiceChatViewModel.getSourceType()=="Video"){
                    val b = mVoiceChatViewModel.getChatUserData().value?.realUser
                    if (b == null || !b){
                        setupRemoteVideo(0, false)
                    }
                }else{
                    return
                }
            }

        }
    }

}
