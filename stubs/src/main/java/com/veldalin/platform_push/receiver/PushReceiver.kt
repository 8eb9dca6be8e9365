package com.veldalin.platform_push.receiver

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import org.json.JSONException
import org.json.JSONObject

// Stand-in for the app maker's push module (com.veldalin.platform_push, absent from the sources):
// the called members of its PushReceiver. No push channel exists here; a launch from a tapped
// notification (its "appData" extra) opens the main page with the same extra, then hands the touch
// type and value to the app's own touch-jump helper when the app has it.

/** Where a tapped notification leads. */
object PushReceiver {
    private const val MAIN_PAGE = "/app/activity/MAIN_ACTIVITY"
    private const val TOUCH_HELPER = "com.jalvitra.shimi.comn.helper.NavigationHelper"

    /** [appData] is the notification's JSON: {"touchType": ..., "touchValue": ...}. */
    fun handleAppData(appData: String, activity: Activity) {
        ARouter.getInstance().build(MAIN_PAGE).withString("appData", appData).navigation(activity)
        val json = try {
            JSONObject(appData)
        } catch (e: JSONException) {
            return
        }
        val touchType = json.optString("touchType")
        if (touchType.isEmpty()) return
        touchJump(touchType, json.optString("touchValue"), activity)
    }

    /**
     * Calls NavigationHelper.handleTouchJump(type, value, activity, goHome = false, null); the main
     * page is already beneath the target.
     */
    private fun touchJump(touchType: String, touchValue: String, activity: Activity) {
        try {
            val helper = Class.forName(TOUCH_HELPER)
            val method = helper.getMethod(
                "handleTouchJump",
                String::class.java, String::class.java, Activity::class.java,
                Boolean::class.javaPrimitiveType, String::class.java,
            )
            method.invoke(helper.getField("INSTANCE").get(null), touchType, touchValue, activity, false, null)
        } catch (e: ReflectiveOperationException) {
            e.printStackTrace()
        }
    }
}
