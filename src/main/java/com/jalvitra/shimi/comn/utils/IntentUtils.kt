/*
 * Guards two common crash points: whether an Intent can be started, checked with the app context
 * from CommonInit, and whether an index lies inside a nullable collection or array.
 */
package com.jalvitra.shimi.comn.utils

import android.content.Intent
import android.content.pm.PackageManager
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * Intent 可否启动的检查与下标越界检查
 */
object IntentUtils {

    /**
     * True when some activity on the device can handle the intent, so startActivity won't throw
     * ActivityNotFoundException.
     */
    fun isSafe(intent: Intent?): Boolean {
        if (intent == null) return false
        return try {
            val pm = CommonInit.instance.context.packageManager
            // Either check counts as a match; the query runs only when resolveActivity finds no
            // handler. Any exception gives false.
            intent.resolveActivity(pm) != null ||
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A null container gives false; for example, index 3 with size 3 fails, since valid indices
     * run from 0 to size - 1.
     */
    fun isValidIndex(index: Int, list: Collection<*>?): Boolean {
        return list != null && index >= 0 && index < list.size
    }

    fun isValidIndex(index: Int, array: Array<*>?): Boolean {
        return array != null && index >= 0 && index < array.size
    }

    fun isValidIndex(index: Int, array: IntArray?): Boolean {
        return array != null && index >= 0 && index < array.size
    }

    fun isValidIndex(index: Int, array: LongArray?): Boolean {
        return array != null && index >= 0 && index < array.size
    }
}
