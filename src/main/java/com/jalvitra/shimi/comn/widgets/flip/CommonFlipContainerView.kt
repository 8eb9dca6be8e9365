/*
 * Cycles two stacked child frames upward on a timer and defers content changes to a FlipAdapter. A
 * self-reposting runnable alternates between two slide animations, picking one by the adapter's
 * isReversed flag; each animation flips that flag, so successive ticks alternate. The window
 * attach, detach and visibility callbacks set two flags, and updateRunning schedules the runnable
 * only when both are true. setAdapter must run before the first tick, because it fills both frames
 * from the adapter.
 */
package com.jalvitra.shimi.comn.widgets.flip

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jalvitra.shimi.comn.R

/**
 * 带自动翻页的容器
 */
class CommonFlipContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Resolved on first use, which comes after init has inflated the layout holding both frames.
     */
    val flContainer1: View by lazy { findViewById<FrameLayout>(R.id.fl_container_01) }
    val flContainer2: View by lazy { findViewById<FrameLayout>(R.id.fl_container_02) }

    /**
     * Shared with the runnable and both animations; its isReversed value picks the next slide
     * direction.
     */
    var mAdapter: FlipAdapter<*>? = null
    private var mRunning = false
    private var mVisible = false

    // 自动滚动时间间隔
    var intervalDuration: Long = 4000

    /**
     * Slide length in milliseconds; at 600 against the 4000 default interval, each slide ends well
     * before the next tick.
     */
    private var aniDuration: Long = 600

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_flip_container, this)
    }

    /**
     * Reposts itself after every slide while mRunning holds, so a single post keeps the cycle
     * going until its callbacks are removed.
     */
    private val mFlipRunnable = object : Runnable {
        override fun run() {
            if (mRunning) {
                if (mAdapter?.isReversed == true) {
                    playAni2()
                } else {
                    playAni1()
                }
                postDelayed(this, intervalDuration)
            }
        }
    }

    /**
     * Slides flContainer1 up from one height below into place while flContainer2 leaves upward by
     * its own height, e.g. a height of 120 moves frame 1 from 120 to 0 and frame 2 from 0 to -120.
     */
    private fun playAni1() {
        mAdapter?.isReversed = true
        val animator1 = ObjectAnimator.ofFloat(
            flContainer1, View.TRANSLATION_Y,
            flContainer1.height.toFloat(), 0f
        )
        animator1.duration = aniDuration
        val animator2 = ObjectAnimator.ofFloat(
            flContainer2, View.TRANSLATION_Y,
            0f, -flContainer2.height.toFloat()
        )
        animator2.duration = aniDuration
        animator1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            // Only the incoming frame's animator has this listener, so the tags and flipNext
            // update once per slide, after it finishes.
            override fun onAnimationEnd(p0: Animator) {
                flContainer1.setTag(R.id.view_visible, true)
                flContainer2.setTag(R.id.view_visible, false)
                mAdapter?.flipNext()
            }

            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

        })
        animator1.start()
        animator2.start()
    }

    /**
     * Mirror of playAni1: flContainer2 enters from below and flContainer1 exits upward, and
     * isReversed goes back to false.
     */
    private fun playAni2() {
        mAdapter?.isReversed = false
        val animator1 = ObjectAnimator.ofFloat(
            flContainer2, View.TRANSLATION_Y,
            flContainer2.height.toFloat(), 0f
        )
        animator1.duration = aniDuration
        val animator2 = ObjectAnimator.ofFloat(
            flContainer1, View.TRANSLATION_Y,
            0f, -flContainer1.height.toFloat()
        )
        animator2.duration = aniDuration
        animator1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                flContainer1.setTag(R.id.view_visible, false)
                flContainer2.setTag(R.id.view_visible, true)
                mAdapter?.flipNext()
            }

            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

        })
        animator1.start()
        animator2.start()
    }

    private fun updateRunning() {
        if (mRunning && mVisible) {
            // Removing before posting keeps repeated attach or visibility events from starting a
            // second parallel chain.
            removeCallbacks(mFlipRunnable)
            postDelayed(mFlipRunnable, intervalDuration)
        } else {
            removeCallbacks(mFlipRunnable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRunning = true
        updateRunning()
    }

    override fun onDetachedFromWindow() {
        // Both flags are cleared before updateRunning, so it takes the remove-only branch.
        mVisible = false
        mRunning = false
        updateRunning()
        super.onDetachedFromWindow()
        mAdapter?.clearCache()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        mVisible = visibility == VISIBLE
        updateRunning()
    }

    /**
     * Links the adapter to this container, then refills both frames.
     */
    fun setAdapter(adapter: FlipAdapter<*>) {
        this.mAdapter = adapter
        mAdapter!!.setContainer(this)

        // Clearing first means a repeated call replaces the content instead of stacking a second
        // inflated layout.
        findViewById<FrameLayout>(R.id.fl_container_01).removeAllViews()
        // Uses the adapter's itemCount as the layout resource inflated into the frame.
        LayoutInflater.from(context).inflate(
            mAdapter!!.itemCount,
            findViewById<FrameLayout>(R.id.fl_container_01)
        )

        findViewById<FrameLayout>(R.id.fl_container_02).removeAllViews()
        LayoutInflater.from(context).inflate(
            mAdapter!!.itemCount,
            findViewById<FrameLayout>(R.id.fl_container_02)
        )
    }
}
