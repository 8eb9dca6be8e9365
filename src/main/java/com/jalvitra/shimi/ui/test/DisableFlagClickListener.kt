/*
 * Click handler that sets UserSession's app-started flag to false, whatever view was clicked.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.utils.UserSession

object DisableFlagClickListener {
    fun onClick(view: View) {
        UserSession.setAppStarted(false)
    }
}
