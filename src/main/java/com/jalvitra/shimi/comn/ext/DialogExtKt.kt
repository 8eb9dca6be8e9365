package com.jalvitra.shimi.comn.ext

import android.content.Context
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows the dialog on the activity's fragment manager. Nothing happens when the context is not a
 * live FragmentActivity, the dialog is already added, or the state is saved.
 */
fun DialogFragment.showDialog(context: Context?, tag: String?) {
    val activity = context as? FragmentActivity ?: return
    if (activity.isFinishing || activity.isDestroyed) return
    val manager = activity.supportFragmentManager
    if (isAdded || manager.isStateSaved) return
    show(manager, tag)
}

/**
 * Places the dialog's window: [gravity], a width of the screen less [margin] dp on each side, a
 * wrapped height, and [offsetY] px away from the gravity edge.
 */
fun DialogFragment.setDialogPosition(gravity: Int, margin: Int = 0, offsetY: Int = 0) {
    val window = dialog?.window ?: return
    val params = window.attributes
    params.gravity = gravity
    params.width = window.windowManager.defaultDisplay.width - dp2px(margin) * 2
    params.height = WindowManager.LayoutParams.WRAP_CONTENT
    params.y = offsetY
    window.attributes = params
}
