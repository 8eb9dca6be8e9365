package com.jalvitra.shimi.comn.ext

import com.jalvitra.shimi.comn.helper.DimenHelper

// The receiver only lets any class call these unqualified; the conversions are DimenHelper's.

/**
 * dp to px, rounded to the nearest pixel.
 */
fun Any?.dp2px(dp: Number): Int = DimenHelper.dp2px(dp)

fun Any?.dpToPxFloat(dp: Number): Float = DimenHelper.dpToPxFloat(dp)

/**
 * px to dp, rounded; used for SDK options that take dp.
 */
fun Any?.pxToDp(px: Number): Int = DimenHelper.px2dp(px)
