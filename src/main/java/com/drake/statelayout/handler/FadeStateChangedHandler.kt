/*
 * Fades a StateLayout's state views in and out over duration milliseconds. A LOADING view on a
 * container that is not yet recorded is added and removed without animation. Adding that first
 * LOADING view records the container, and from then on every state on it fades, LOADING included.
 * A fade-out detaches the view only when the animation ends.
 */
package com.drake.statelayout.handler

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status
import com.drake.statelayout.StateChangedHandler
import java.lang.ref.WeakReference

/**
 * 淡入动画
 */
open class FadeStateChangedHandler(
    var duration: Long = 400L
) : StateChangedHandler {

    /**
     * Weak, so the handler does not keep a discarded layout reachable; it remembers just one
     * container, and recording another replaces it.
     */
    private var loadedContainer: WeakReference<StateLayout> = WeakReference(null)

    override fun onRemove(container: StateLayout, state: View, status: Status, payload: Any?) {
        // The first LOADING on a layout is shown without a fade; every other state fades out over
        // duration ms.
        if (loadedContainer.get() == container || status != Status.LOADING) {
            state.animate()
                .setDuration(duration)
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        StateChangedHandler.onRemove(container, state, status, payload)
                    }
                })
                .start()
        } else {
            // 该容器首次加载时不执行动画
            super.onRemove(container, state, status, payload)
        }
    }

    override fun onAdd(container: StateLayout, state: View, status: Status, payload: Any?) {
        if (loadedContainer.get() == container || status != Status.LOADING) {
            super.onAdd(container, state, status, payload)
            // Alpha is set to 0 after the view is added, so the animation fades it in from fully
            // transparent to opaque.
            state.alpha = 0f
            state.animate()
                .setDuration(duration)
                .alpha(1f)
                .setListener(null)
                .start()
        } else {
            loadedContainer = WeakReference(container)
            // 该容器首次加载时不执行动画
            StateChangedHandler.onAdd(container, state, status, payload)
        }
    }
}
