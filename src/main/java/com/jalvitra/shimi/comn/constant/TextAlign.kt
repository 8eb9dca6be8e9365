/*
 * Text alignment identifiers for left, right, and centered layout.
 */
package com.jalvitra.shimi.comn.constant

object TextAlign {
    const val alignLeft = "align_left"
    const val alignRight = "align_right"//居右
    const val alignCenter = "align_center"//居中
}
