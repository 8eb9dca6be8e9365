/*
 * Shows chat-room user-enter notices one at a time, each as a banner with avatar and text that
 * slides in from the right edge and out to the left. playEnterAnimator appends to a synchronized
 * queue and starts playback only when isPlaying is false. checkAnimationBean pops the head and
 * hands it to playAnimator, whose end listener clears the flag and pulls the next item, so the
 * queue drains in arrival order. resetView, also run on detach, hides the view, empties the queue
 * and cancels the running set.
 */
package com.jalvitra.shimi.core.widgets.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.CRUserEnterBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R
import java.util.Collections
import com.jalvitra.shimi.comn.utils.LogUtils

class ChatUserEnterAnimatorView  @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs,defStyleAttr){

    val logger = LogUtils.getLogger("ChatUserEnterAnimatorView")
    /**
     * Pending beans in arrival order; new beans go to the end and index 0 is the next one played.
     */
    private val queueList = Collections.synchronizedList(ArrayList<CRUserEnterBean>())
    /**
     * Read once at construction and used as the off-screen distance for both slides.
     */
    private val screenWidth = ScreenUtils2.getScreenWidth().toFloat()


    private var animatorSet:AnimatorSet?=null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat_room_user_enter_sm, this)
    }

    private fun  checkAnimationBean() {
        if (queueList.size > 0) {
            isPlaying = true
            playAnimator(queueList.removeAt(0))
        }
    }

    private fun playAnimator(bean: CRUserEnterBean) {
        val userHead:SimpleDraweeView =  findViewById(R.id.sdv_user_header)
        userHead.loadScaledImage(bean.headPic,20.0f,20.0f)
        val tvContent:TextView =  findViewById(R.id.tv_enter_content)
        tvContent.text = bean.enterText


        // Timeline per bean: slide in from screenWidth to 0 over 1000 ms, hold for the 2000 ms
        // start delay after that ends, then slide out to -screenWidth over 600 ms, about 3600 ms
        // in all; on a 1080 px wide screen the banner starts 1080 px to the right.
        val  objectAnimator1  =  ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_user_enter),
                "translationX", screenWidth , 0f)
        objectAnimator1.duration = 1000
        objectAnimator1.interpolator = LinearInterpolator()

        val objectAnimator2 = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_user_enter),
                "translationX", 0f, -screenWidth)
        objectAnimator2.duration = 600
        objectAnimator2.startDelay = 2000
        objectAnimator2.interpolator = LinearInterpolator()

        animatorSet?.let {
            if(it.isRunning){
               animatorSet?.cancel()
            }
        }

        animatorSet =  AnimatorSet()

        animatorSet?.play(objectAnimator2)?.after(objectAnimator1)//在了..后面
        animatorSet?.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                // Clears the flag and takes the next queued bean, if any.
                isPlaying = false
                checkAnimationBean()
            }

            override fun onAnimationStart(animation: Animator) {
                findViewById<RelativeLayout>(R.id.rl_user_enter).setVisible()
                isPlaying = true
            }
        })
        animatorSet!!.start()
    }

    private var isPlaying = false
    fun playEnterAnimator(bean: CRUserEnterBean){
        queueList.add(bean)
        logger.info("开始动画playEnterAnimator")

        if (!isPlaying) {
            if (queueList.size > 0) {
                checkAnimationBean()
            }
        }
    }

    /**
     * Plays the bean directly without queueing it, and drops it if an animation is already
     * playing.
     */
    fun playEnterAnimator2(bean: CRUserEnterBean){
        //直接播放一个动画
        logger.info("开始动画playEnterAnimator")
        if(isPlaying)return
        playAnimator(bean)
    }

    /**
     * 重置View所有状态
     */
    fun resetView(){
        this.setGone()
        // Cleared before cancel, because cancelling fires onAnimationEnd, which would otherwise
        // start the next queued bean.
        queueList.clear()
        animatorSet?.cancel()
        isPlaying = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetView()
    }
}
