package com.jalvitra.shimi.comn.ext

import android.util.Log

private const val DEFAULT_TAG = "Shimi"

// The caller's class name is the tag; anonymous classes fall back to the default.
private fun Any?.logTag(): String {
    val name = this?.javaClass?.simpleName
    return if (name.isNullOrEmpty()) DEFAULT_TAG else name
}

fun Any?.log(message: String?) {
    Log.d(logTag(), message ?: "null")
}

fun Any?.logError(message: String?) {
    Log.e(logTag(), message ?: "null")
}
