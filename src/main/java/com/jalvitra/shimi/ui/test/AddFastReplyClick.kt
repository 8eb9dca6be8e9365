/*
 * Click handler that passes the fixed key "OpenAddFastReply" to NavigationHelper.handleTouchJump,
 * which picks the destination.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.helper.NavigationHelper

class AddFastReplyClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        NavigationHelper.handleTouchJump("OpenAddFastReply")
    }
}
