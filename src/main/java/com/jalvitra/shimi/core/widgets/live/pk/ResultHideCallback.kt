/*
 * Reacts to WebpGifView result playback. On start or on error it starts both animator sets, so
 * they run even when the image fails. Only a successful start schedules hiding the pk_dan_result
 * layout.
 */
package com.jalvitra.shimi.core.widgets.live.pk

import android.animation.AnimatorSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvitra.shimi.comn.bean.beans.PkStageDetail
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.widgets.live.WebpGifView
import com.jalvitra.shimi.core.R

private class ResultHideCallback(
    private val startAnimator: AnimatorSet,
    private val endAnimator: AnimatorSet,
    private val view: PkMicView,
    private val detail: PkStageDetail
) : WebpGifView.WebpGifViewCallback {
    override fun onError() {
        startAnimator.start()
        endAnimator.start()
    }

    override fun onStart() {
        startAnimator.start()
        endAnimator.start()
        val handler = PkMicView.getHandler(view)
        // The delay converts closeTtl from seconds to milliseconds, so closeTtl 5 posts the hide
        // after 5000 ms.
        handler.postDelayed({
            hideResultLayout(view)
        }, detail.closeTtl * 1000L)
    }

    override fun onFinish() {}

    override fun onRelease() {}

    private fun hideResultLayout(view: PkMicView) {
        val danFrameLayout = view.findViewById<ConstraintLayout>(R.id.pk_dan_result)
        danFrameLayout?.setGone()
    }
}
