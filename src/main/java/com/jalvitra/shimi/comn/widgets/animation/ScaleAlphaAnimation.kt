/*
 * Supplies an entrance animation for list items as three animators on one view, all starting after
 * a 200 ms delay and lasting 500 ms: the view grows from zero past full size and settles back
 * while it fades in from 30% opacity.
 */
package com.jalvitra.shimi.comn.widgets.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

class ScaleAlphaAnimation : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        // The keyframes 0, 1.3 and 1 overshoot by 30% before settling, and the decelerating
        // interpolator slows the final approach.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.3f, 1f)
        scaleX.duration = 500
        scaleX.interpolator = DecelerateInterpolator()
        scaleX.startDelay = 200

        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.3f, 1f)
        scaleY.duration = 500
        scaleY.startDelay = 200
        scaleY.interpolator = DecelerateInterpolator()

        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f)
        alpha.duration = 500
        alpha.startDelay = 200
        return arrayOf(
            scaleX,
            scaleY,
            alpha,
        )
    }
}
