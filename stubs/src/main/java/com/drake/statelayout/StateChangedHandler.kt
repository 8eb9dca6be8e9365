// Replacement of StateLayout's called members (com.drake.statelayout is served by no registry here).
package com.drake.statelayout

import android.view.View

/**
 * StateLayout's state-changed handler, which the bundled handler.FadeStateChangedHandler implements:
 * onRemove is called for the view of the state being left, onAdd for the view of the state being shown.
 * The companion is the default handler, which just hides and shows.
 */
interface StateChangedHandler {
    fun onRemove(container: StateLayout, state: View, status: Status, payload: Any?) {
        // A state shown again meanwhile keeps its view.
        if (container.status != status) state.visibility = View.GONE
    }

    fun onAdd(container: StateLayout, state: View, status: Status, payload: Any?) {
        if (state.parent == null) container.addView(state)
        state.visibility = View.VISIBLE
    }

    companion object DEFAULT : StateChangedHandler
}
