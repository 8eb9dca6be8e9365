/*
 * Shows a list of picture strings in a ViewPager2 and moves it forward on a timer. setData
 * attaches the adapter, replaces its data and starts a 3-second Rx interval. On each tick, the
 * banner runs a 600 ms fake drag. The subscription is kept in mDisposable. It is disposed on
 * detach and restarted on reattach if the adapter has data.
 */
package com.jalvitra.shimi.comn.widgets

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.adapter.VerticalBannerAdapter
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.DimenHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class VerticalBanner constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val mAdapter = VerticalBannerAdapter()
    /**
     * Holds the current timer. startScroll replaces and disposes it, and detaching the view
     * disposes it.
     */
    private var mDisposable: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vertical_banner, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the timer that onDetachedFromWindow disposed, but an empty banner stays idle.
        if (mAdapter.data.size>0) {
            startScroll()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDisposable?.dispose()
    }

    private fun startScroll() {
        log("VerticalBanner 开始倒计时")
        // Disposing the old timer first stops repeated setData calls from running several timers
        // at once.
        mDisposable?.dispose()
        // The first tick comes 3 seconds after subscribing, then one every 3 seconds, delivered on
        // the main thread so the pager can be changed.
        mDisposable = Observable.interval(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose {
                log("VerticalBanner OnDispose")
            }
            .subscribe(::scrollToNext, ::onCountdownError, ::onCountdownComplete)
    }

    private fun scrollToNext(l: Long?) {
        findViewById<ViewPager2>(R.id.viewPager2).currentItem
        // The 600 here is the animation duration in milliseconds, not a page index.
        setCurrentItem(600)
    }

    private fun onCountdownError(error: Throwable) {
        //(可选)倒数过程中发生异常的处理
    }

    private fun onCountdownComplete() {
        //(可选)倒数结束后的处理
    }

    fun setData(pics: MutableList<String>) {
        // The adapter is attached only on the first call, and later calls just replace its data.
        if(findViewById<ViewPager2>(R.id.viewPager2).adapter==null) {
            findViewById<ViewPager2>(R.id.viewPager2).adapter = mAdapter
        }
        mAdapter.setNewInstance(pics)
        startScroll()
    }

    fun setCurrentItem(duration: Long, interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()) {
        // 创建假拖动动画
        val fakeDrag: ValueAnimator = ValueAnimator.ofInt(0,
            DimenHelper.dp2px(60)
        )

        // Keeps the last animated value so each frame drags only by the change since the frame
        // before; for example, values 0, 12, 30 give drags of 12 then 18.
        var previousValue = 0
        fakeDrag.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->
            val currentValue = animator.animatedValue as Int
            val previousX = previousValue
            val deltaX = (currentValue - previousX).toFloat()
            // The negative offset drags toward the next page.
            findViewById<ViewPager2>(R.id.viewPager2)?.fakeDragBy(-deltaX)
            previousValue = currentValue
        })

        // 设置动画监听器并启动动画
        fakeDrag.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

                // The fake drag must begin before fakeDragBy calls have any effect.
                findViewById<ViewPager2>(R.id.viewPager2)?.beginFakeDrag()

            }

            override fun onAnimationEnd(p0: Animator?) {
                findViewById<ViewPager2>(R.id.viewPager2)?.endFakeDrag()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }
        })
        fakeDrag.setInterpolator(interpolator)
        fakeDrag.setDuration(duration)
        fakeDrag.start()

    }
}
