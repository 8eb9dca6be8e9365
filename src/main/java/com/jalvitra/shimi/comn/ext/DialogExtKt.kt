package com.jalvitra.shimi.comn.ext

import android.content.Context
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
