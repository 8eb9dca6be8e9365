package com.jalvitra.shimi.comn.widgets.live.simpleffects

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

/**
 * 送礼特效用到的几个动画。
 */
object SimpleEffectsAnimator {

    /**
     * Slides the view along x from fromX to toX while it fades in.
     */
    fun translationIn(view: View, fromX: Float, toX: Float, duration: Long): AnimatorSet =
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
            )
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }

    /**
     * Slides the view along x from fromX to toX while it fades out. The view is left at toX,
     * transparent; translationIn brings it back.
     */
    fun translationOut(view: View, fromX: Float, toX: Float, duration: Long): AnimatorSet =
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
            )
            this.duration = duration
            interpolator = AccelerateInterpolator()
        }

    /**
     * The combo count pop: grows to 1.6 times and springs back.
     */
    fun createScaleAnimator(view: View): AnimatorSet =
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1.6f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.6f, 1f)
            )
            duration = 400L
            interpolator = OvershootInterpolator()
        }
}
