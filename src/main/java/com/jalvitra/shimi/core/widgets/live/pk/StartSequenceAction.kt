/*
 * Plays the start animation only when needJustPlayStartAni is false, then calls finishStart on the
 * view in every case.
 */
package com.jalvitra.shimi.core.widgets.live.pk

import com.jalvitra.shimi.comn.bean.beans.PKInfoBean

private class StartSequenceAction(
    private val bean: PKInfoBean,
    private val view: PkMicView
) : () -> Unit {
    override fun invoke() {
        if (!bean.needJustPlayStartAni) {
            PkMicView.playStartAnimation(view, bean, true)
        }
        PkMicView.finishStart(view)
    }
}
