package com.jalvitra.shimi.comn.ext

import android.content.res.Resources

// The receiver only lets any class call these unqualified; the screen density is global.
private val density: Float
    get() = Resources.getSystem().displayMetrics.density

/**
 * dp to px, rounded to the nearest pixel.
 */
fun Any?.dp2px(dp: Number): Int = (dp.toFloat() * density + 0.5f).toInt()

fun Any?.dpToPxFloat(dp: Number): Float = dp.toFloat() * density

/**
 * px to dp, rounded; used for SDK options that take dp.
 */
fun Any?.pxToDp(px: Number): Int = (px.toFloat() / density + 0.5f).toInt()
