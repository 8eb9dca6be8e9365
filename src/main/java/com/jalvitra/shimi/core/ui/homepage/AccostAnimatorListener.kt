/*
 * Swaps the accost panel for the chat entry around an animation. At start the panel turns
 * INVISIBLE; at end it is removed from layout, the chat label is shown and the chat Lottie
 * animation loops. Views are looked up afresh in every callback.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.animation.Animator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R

class AccostAnimatorListener(private val activity: HomePageActivity, host: HomePageActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // INVISIBLE keeps the panel's layout space during the animation, so nearby views only
        // shift once it ends.
        activity.findViewById<ConstraintLayout>(R.id.con_accost).visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animator: Animator) {
        activity.findViewById<ConstraintLayout>(R.id.con_accost).setGone()
        activity.findViewById<TextView>(R.id.tv_chat).setVisible()
        activity.findViewById<LottieAnimationView>(R.id.lav_chat).loop(true)
        activity.findViewById<LottieAnimationView>(R.id.lav_chat).playAnimation()
    }

    /**
     * A cancelled animation leaves the panel INVISIBLE, because only the end callback removes it.
     */
    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
