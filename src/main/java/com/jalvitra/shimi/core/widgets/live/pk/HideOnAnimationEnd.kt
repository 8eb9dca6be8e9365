/*
 * Animator listener that, when its animation ends, cancels the held ObjectAnimator and hides
 * whichever ImageView the shared Ref holds at that moment. Start, cancel and repeat events do
 * nothing.
 */
package com.jalvitra.shimi.core.widgets.live.pk

import android.animation.Animator
import android.animation.ObjectAnimator
import android.widget.ImageView

import com.jalvitra.shimi.comn.ext.setGone

import kotlin.jvm.internal.Ref

private class HideOnAnimationEnd(
    private val objectAnimator: ObjectAnimator,
    private val imageRef: Ref.ObjectRef<ImageView?>
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        objectAnimator.cancel()
        imageRef.element?.setGone()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
