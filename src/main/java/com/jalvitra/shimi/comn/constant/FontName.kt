/*
 * Font resource name strings for MiSans weights and italic variants.
 */
package com.jalvitra.shimi.comn.constant

object FontName {
    const val miSansMedium = "mi_sans_medium"//MiSans字体
    const val miSansRegular = "mi_sans_regular"//MiSans字体
    const val italic = "italic"
    const val italicMedium = "italic_medium"
}
