/*
 * Opens activities from one ordered list of activity classes. startActivityAt opens the class at a
 * given position. finishAndOpenNext closes the calling activity after opening the class that
 * follows it.
 */
package com.jalvitra.shimi.core.navigation

import android.app.Activity
import android.content.Intent
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.utils.IntentUtils

object ActivityStack {

    // 按顺序存放activity
    private val _activityClasses = arrayListOf<Class<out BaseActivity>>()

    val activityClasses get() :List<Class<out BaseActivity>> = _activityClasses

    /**
     * 关闭当前并打开下一个activity
     */
    fun finishAndOpenNext(act: Activity, i: Int) {
        // With three classes and i = 2, index 3 is absent, so nothing opens and only the current
        // activity finishes.
        if (i >= 0 && _activityClasses.getOrNull(i + 1) != null) {
            startActivityAt(act, i + 1)
        }
        act.finish()
    }

    /**
     * 按顺序打开activity
     */
    fun startActivityAt(act: Activity, index: Int) {
        // An index out of range returns quietly; otherwise the position is passed on as the
        // "Index" extra.
        val clazz = activityClasses.getOrNull(index) ?: return
        val intent = Intent(act, clazz)
        if (IntentUtils.isSafe(intent)) {
            intent.putExtra("Index", index)
            act.startActivity(intent)
        }
    }

}
