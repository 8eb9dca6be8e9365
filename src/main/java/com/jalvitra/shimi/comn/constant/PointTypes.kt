/*
 * Holds the string codes for two point kinds, "HP" and "SP".
 */
package com.jalvitra.shimi.comn.constant

object PointTypes {
    const val hp = "HP"
    const val sp = "SP"
}
