/*
 * Thin logging wrappers: log and error write under the fixed tag "App", debug and info take the
 * caller's tag, and getLogger returns a java.util.logging Logger by name.
 */
package com.jalvitra.shimi.comn.utils

import android.util.Log
import java.util.logging.Logger

/**
 * 日志：简单输出走 android.util.Log，按名字取的 Logger 是 java.util.logging 的
 */
object LogUtils {

    private const val TAG = "App"

    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    fun error(msg: String, e: Throwable? = null) {
        Log.e(TAG, msg, e)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun getLogger(name: String): Logger = Logger.getLogger(name)
}
