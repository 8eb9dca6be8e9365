/*
 * Reads device identifiers and form factor: the OAID cached in MMKV, the Secure ANDROID_ID, and a
 * tablet check from the screen-size class.
 */
package com.jalvitra.shimi.comn.utils.device

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.provider.Settings
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * 设备标识与设备类型
 */
object DeviceIdUtils {

    /**
     * OAID saved under "oaid" by whoever read it from the vendor SDK, "" when none.
     */
    fun getOaid(): String = MmkvStore.mmKV.decodeString("oaid", "").orEmpty()

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        // An exception while reading ANDROID_ID returns "" instead of propagating. A null from
        // Settings also becomes "".
        return try {
            Settings.Secure.getString(
                CommonInit.instance.context.contentResolver, Settings.Secure.ANDROID_ID
            ).orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Large or extra-large screen layout.
     */
    fun isTablet(): Boolean {
        // The mask keeps only the size bits. LARGE and XLARGE are at or above LARGE, while SMALL
        // and NORMAL fall below it.
        val layout = CommonInit.instance.context.resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
