/*
 * Tracks the app's open Activity objects in one lazily created stack and lets callers find, count
 * or finish them by class name. An activity is matched when the given name contains its
 * localClassName, so "com.app.MainActivity" matches an activity whose localClassName is
 * "MainActivity".
 */
package com.jalvitra.shimi.comn.manager

import android.app.Activity
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import java.util.Stack

class ActivityStack private constructor() {
    companion object {
        val instance: ActivityStack by lazy { ActivityStack() }
    }

    /**
     * Stack iterates from the bottom, so each search below finds the oldest matching activity
     * first.
     */
    private val activities = Stack<Activity>()

    fun pushActivity(activity: Activity) {
        activities.push(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun getTopActivity(): Activity? {
        return if (activities.size > 0) activities.peek() else null
    }

    fun findActivity(activityName: String): Activity? {
        activities.forEach {
            if(activityName.contains(it.localClassName)) {
                return it
            }
        }
        return null
    }

    // 只结束第一个匹配的界面
    fun finishActivity(className: String) {
        val activity = activities.find { className.contains(it.localClassName) }
        if(activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // finish() does not remove the activity from the stack; only removeActivity does that.
            activity.finish()
        }
    }

    fun finishAllExcept(className: String) {
        activities.forEach {
            if(className.contains(it.localClassName)) {
                log("Except localClassName = ${it.localClassName}")
            } else  {
                if(!it.isFinishing && !it.isDestroyed) {
                    // Activities that are already finishing or destroyed are skipped so finish()
                    // is not called on them twice.
                    it.finish()
                }
            }
        }
    }

    fun finishAll() {
        activities.forEach {
            it.finish()
        }
        // Also clears the shared current activity, so code that needs one, such as
        // ADConfigManager's preloads, returns early until it is set again.
        CommonInit.instance.currentActivity = null
    }

    fun finishTop() {
        if (activities.size > 0) {
            // Finishes the most recently pushed activity without popping it.
            activities.peek()?.finish()
        }
    }

    fun activityNumber(): Int {
        return activities.size
    }

    fun containsActivity(activityName: String): Boolean {
        activities.forEach {
            if(activityName.contains(it.localClassName)) {
                return true
            }
        }
        return false
    }
}
