/*
 * A no-argument action that only dismisses the AlertDialog it was given.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.AlertDialog

class DismissDialogAction(private val dialog: AlertDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
