/*
 * On click, asks NavigationHelper.handleTouchJump to handle the "OpenVip" key with an empty second
 * argument.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.helper.NavigationHelper

object OpenVipClick: Function1<View, Unit> {
    override fun invoke(it: View) {
        NavigationHelper.handleTouchJump("OpenVip", "")
    }
}
