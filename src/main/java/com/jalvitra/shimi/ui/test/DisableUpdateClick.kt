/*
 * On click, calls UpdateManager.startUpdate with its flag set to false.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.app.update.UpdateManager

class DisableUpdateClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        UpdateManager.startUpdate(false)
    }
}
