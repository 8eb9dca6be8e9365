package com.luck.picture.lib.tools

import android.content.Context

// Stand-in for StatusBarUtil of the app maker's PictureSelector fork (the served PictureSelector has no
// tools.StatusBarUtil): the called member.

object StatusBarUtil {
    /** The status bar height in px, from the system's status_bar_height dimension (0 when absent). */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
