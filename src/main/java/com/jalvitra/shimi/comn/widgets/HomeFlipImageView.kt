/*
 * Cycles a list of image strings through two stacked containers, sliding one up into view while
 * the other slides out above it. Once updateRunning has posted flipRunnable, it reposts itself
 * every intervalDuration and picks playAni1 or playAni2 from show1. When the incoming slide ends,
 * flipToNext loads the current and next strings into the two headers and advances currentIndex,
 * wrapping to zero. Attach, detach and visibility callbacks decide whether a tick is pending, and
 * setData appends strings and renders at once if nothing has played yet.
 */
package com.jalvitra.shimi.comn.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import java.util.LinkedList
import java.util.logging.Logger
import kotlin.jvm.JvmOverloads
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * 两个容器上下交替滚动，每隔 intervalDuration 轮播显示一张图片
 */
class HomeFlipImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val logger: Logger = LogUtils.getLogger("HomeFlipImageView")

    /**
     * Checked on every tick, so a tick that runs after detach does not repost itself.
     */
    private var attached = false

    /**
     * Set by flipToNext and cleared only when the queue is empty, so setData renders directly only
     * before the first flip.
     */
    private var playing = false
    private var visible = false
    var minCount = 5
    /**
     * Read each time a tick is scheduled, so a change takes effect from the next scheduling.
     */
    var intervalDuration = 3000L
    private val aniDuration = 600L

    /**
     * True when container1 was the last to slide in; the next tick then slides container2 in
     * instead.
     */
    private var show1 = false

    private val queueGiftEffects: LinkedList<String> = LinkedList()
    /**
     * Example with three items and currentIndex 2: nextIndex becomes 0, and after the flip
     * currentIndex also wraps to 0.
     */
    private var currentIndex = 0//当前播放到的下标，超过列表长度时归零

    private val flipRunnable = object : Runnable {
        override fun run() {
            if (attached) {
                if (show1) playAni2()
                else playAni1()
                // Self-repost keeps the loop going until removeCallbacks runs or attached turns
                // false.
                postDelayed(this, intervalDuration)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_flip_image, this)
        findViewById<FrameLayout>(R.id.message_container1).clickHandler { }
        findViewById<FrameLayout>(R.id.message_container2).clickHandler { }
    }

    /**
     * With a container height of 120 px, container1 moves from 120 to 0 while container2 moves
     * from 0 to -120, both over aniDuration. Only the incoming animator has a listener, so
     * flipToNext runs once per flip.
     */
    private fun playAni1() {    //播放相对于之前的view展示另一个
        // Set before the animation starts, so the following tick chooses playAni2.
        show1 = true

        val animatorIn = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.message_container1), View.TRANSLATION_Y, findViewById<FrameLayout>(R.id.message_container1).height.toFloat(), 0f)
        animatorIn.duration = aniDuration

        val animatorOut = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.message_container2), View.TRANSLATION_Y, 0f, -findViewById<FrameLayout>(R.id.message_container1).height.toFloat())
        animatorOut.duration = aniDuration

        animatorIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                flipToNext()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorIn.start()
        animatorOut.start()
    }

    /**
     * Mirror of playAni1 that brings container2 in and sends container1 out.
     */
    private fun playAni2() {
        show1 = false
        val animatorIn = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.message_container2), View.TRANSLATION_Y, findViewById<FrameLayout>(R.id.message_container1).height.toFloat(), 0f)
        animatorIn.duration = aniDuration

        val animatorOut = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.message_container1), View.TRANSLATION_Y, 0f, -findViewById<FrameLayout>(R.id.message_container1).height.toFloat())
        animatorOut.duration = aniDuration
        animatorIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                flipToNext()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorIn.start()
        animatorOut.start()
    }

    /**
     * 渲染数据    第一个图
     */
    private fun renderData1(data: String) {
        findViewById<SimpleDraweeView>(R.id.sd_header_01).loadScaledImage(data, 60f, 60f)
    }

    private fun renderData2(data: String) {
        findViewById<SimpleDraweeView>(R.id.sd_header_02).loadScaledImage(data, 60f, 60f)
    }

    /**
     * 切换内容
     */
    private fun flipToNext() {
        playing = true
        // Before any animation show1 is false, so the first render puts the current item in
        // container2 and the next item in container1, ready for playAni1 to slide in.
        val isShow2 = !show1
        val currentData = queueGiftEffects.getOrNull(currentIndex)  //正在播放展示的 1号-2号 其中一个
        val nextIndex = (currentIndex + 1).let { index ->
            if (index >= queueGiftEffects.size) 0 else index
        }
        val nextData = queueGiftEffects.getOrNull(nextIndex)//要播放的下一个  显示在容器中 切换后变为当前
        when (queueGiftEffects.size) {
            // An empty queue hides the view and returns without touching currentIndex.
            0 -> {
                setInvisible()
                playing = false
                return
            }

            1 -> {
                // A single item goes into both headers, so each slide shows the same image.
                if (currentData != null) {
                    renderData1(currentData)
                    renderData2(currentData)
                }
            }

            else -> {
                if (isShow2) {
                    if (isShow2) {   //2显示
                        if (currentData != null) renderData2(currentData)
                        if (nextData != null) renderData1(nextData)
                    }
                } else { //第一个显示的时候
                    if (currentData != null) renderData1(currentData)
                    if (nextData != null) renderData2(nextData)
                }
            }
        }
        // Index advances even on the first render, so the item that is showing becomes the current
        // item of the next flip.
        setVisible()
        currentIndex++
        if (currentIndex >= queueGiftEffects.size) currentIndex = 0
    }

    /**
     * Removing before posting leaves at most one pending tick and restarts the full interval on
     * every call.
     */
    private fun updateRunning() {
        if (attached && visible) {
            removeCallbacks(flipRunnable)
            postDelayed(flipRunnable, intervalDuration)
        } else {
            removeCallbacks(flipRunnable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        updateRunning()
    }

    override fun onDetachedFromWindow() {
        // Clearing visible means that after reattaching, nothing is posted until a visibility
        // callback sets it again.
        visible = false
        attached = false
        updateRunning()
        super.onDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visible = visibility == View.VISIBLE
        updateRunning()
    }

    /**
     * Strings are appended to the existing queue, not swapped in; while a flip cycle is running,
     * the new items are reached through the index wrap.
     */
    fun setData(list: List<String>) {
        queueGiftEffects.addAll(list)
        if (!playing) {   //处于没有播放的状态就执行播放
            logger.info("停止中 开始播放")
            flipToNext()
        } else {
            logger.info("正在播放中 不再重复执行")
        }
    }

    /**
     * Hiding the view through setVisibility cancels the pending tick, and showing it reschedules
     * one.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        this.visible = visibility == View.VISIBLE
        updateRunning()
    }
}
