/*
 * Holds process-wide state in a lazily created singleton. initialize stores the Application and
 * registers lifecycle callbacks that keep currentActivity, isForeground and ActivityStack in step
 * as activities come and go. context, appId and getRongAppKey all read the lateinit application,
 * so calling them before initialize throws UninitializedPropertyAccessException.
 */
package com.jalvitra.shimi.comn.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.jalvitra.shimi.comn.constant.PreferenceKeys
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.manager.ActivityStack

/**
 * The application-wide context: the application, the activity in front, the channel and the server
 * address. [initialize] is called once by the application.
 */
class CommonInit private constructor() {
    lateinit var application: Application
        private set
    val context: Context get() = application
    /**
     * Set on create and on resume, so it can point at an activity that is created but not yet
     * resumed.
     */
    var currentActivity: Activity? = null
    /**
     * True from a resume until the next pause, so during a switch between activities it reads
     * false until the new one resumes.
     */
    var isForeground = false
        private set
    /**
     * In this class channel and deviceId are always empty strings and isSpecialChannel is always
     * false.
     */
    val channel: String = ""
    val isSpecialChannel = false
    val appId: String get() = application.packageName
    val deviceId: String = ""
    var cdnDomain: String? = null
        private set

    /**
     * Nothing in the body suspends; each call registers another set of callbacks, so it must run
     * once.
     */
    suspend fun initialize(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivityStack.instance.pushActivity(activity)
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
                isForeground = true
            }

            override fun onActivityPaused(activity: Activity) {
                isForeground = false
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                ActivityStack.instance.removeActivity(activity)
                // The pointer moves only when the destroyed activity was the current one, to
                // whatever ActivityStack now has on top.
                if (currentActivity === activity) currentActivity = ActivityStack.instance.getTopActivity()
            }
        })
    }

    /**
     * The server address that the environment screen stores (MMKV "url"), with a trailing slash.
     */
    fun getBaseUrl(): String {
        val url = MmkvStore.mmKV.decodeString(PreferenceKeys.urlKey).orEmpty()
        return if (url.isEmpty() || url.endsWith("/")) url else "$url/"
    }

    /**
     * The package name serves as the key.
     */
    fun getRongAppKey(): String = application.packageName

    fun setCdnDomain(domain: String) {
        cdnDomain = domain
    }

    companion object {
        /**
         * by lazy is synchronized by default, so every thread gets the same instance.
         */
        val instance: CommonInit by lazy { CommonInit() }
    }
}
