package io.rong.push.common

import android.content.Context
import io.rong.push.PushType

/**
 * Stand-in for the IM cloud SDK's push module: the cached push configuration, kept in shared
 * preferences. No push channel runs in this build, so nothing is cached unless written here.
 */
class PushCacheHelper private constructor() {

    fun isConfigDone(context: Context): Boolean = prefs(context).getBoolean(KEY_DONE, false)

    fun getConfigPushType(context: Context): PushType {
        val name = prefs(context).getString(KEY_TYPE, null) ?: return PushType.UNKNOWN
        return PushType.values().firstOrNull { it.name == name } ?: PushType.UNKNOWN
    }

    fun clearAll(context: Context) {
        prefs(context).edit().clear().apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS = "RongPushCache"
        private const val KEY_DONE = "configDone"
        private const val KEY_TYPE = "pushType"
        private val instance = PushCacheHelper()

        @JvmStatic
        fun getInstance(): PushCacheHelper = instance
    }
}
