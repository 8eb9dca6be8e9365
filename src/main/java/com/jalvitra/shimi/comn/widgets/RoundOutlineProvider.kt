/*
 * Gives a view an outline the size of its own bounds, starting at (0, 0), with every corner
 * rounded by the mutable radius.
 */
package com.jalvitra.shimi.comn.widgets

import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundOutlineProvider : ViewOutlineProvider {
    var radius: Float

    constructor(radius: Float) {
        this.radius = radius
    }

    override fun getOutline(view: View, outline: Outline) {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        outline.setRoundRect(Rect(0, 0, view.width, view.height), radius)
    }
}
