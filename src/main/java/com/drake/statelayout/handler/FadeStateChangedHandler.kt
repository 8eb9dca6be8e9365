package com.drake.statelayout.h

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status
import com.drake.statelayout.c
import java.lang.ref.WeakReference

/**
 * 淡入动画
 */
open class a(
    @get:JvmName("c") @set:JvmName("d")
    var b: Long = 400L
) : c {

    /**
     * Held weakly so this animator never keeps a layout alive; it records the layout whose first
     * LOADING has already been shown.
     */
    private var c: WeakReference<StateLayout> = WeakReference(null)

    override fun a(container: StateLayout, state: View, status: Status, payload: Any?) {
        // The first LOADING on a layout is shown without a fade; every other state fades out over
        // b ms.
        if (c.get() == container || status != Status.LOADING) {
            state.animate()
                .setDuration(b)
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Runs only after the alpha reaches 0, so the view is hidden after the
                        // fade ends.
                        com.drake.statelayout.c.a(container, state, status, payload)
                    }
                })
                .start()
        } else {
            // 该容器首次加载时不执行动画
            super.a(container, state, status, payload)
        }
    }

    override fun b(container: StateLayout, state: View, status: Status, payload: Any?) {
        if (c.get() == container || status != Status.LOADING) {
            super.b(container, state, status, payload)
            // Starts from fully transparent so the fade-in always runs from 0 to 1.
            state.alpha = 0f
            state.animate()
                .setDuration(b)
                .alpha(1f)
                .setListener(null)
                .start()
        } else {
            // Recording the layout here makes later LOADING states on it animate.
            c = WeakReference(container)
            // 该容器首次加载时不执行动画
            com.drake.statelayout.c.b(container, state, status, payload)
        }
    }
}
