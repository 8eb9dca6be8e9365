/*
 * Animator listener that detaches one image view from its frame layout when the animation ends,
 * doing nothing on start, repeat or cancel.
 */
package com.jalvitra.shimi.ui.test

import android.animation.Animator
import android.widget.FrameLayout
import android.widget.ImageView

class RemoveViewOnEndListener(
    private val layout: FrameLayout,
    private val view: ImageView
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) = Unit
    override fun onAnimationRepeat(animation: Animator?) = Unit
    override fun onAnimationCancel(animation: Animator?) = Unit
    /**
     * Android calls onAnimationEnd after onAnimationCancel too, so the view is removed whether the
     * animation finishes or is cancelled.
     */
    override fun onAnimationEnd(animation: Animator?) {
        layout.removeView(view)
    }
}
