/*
 * Singleton that builds the default "qizhi" makeup item, setting its filter and makeup intensities
 * from the session user's sex.
 */
package com.jalvitra.shimi.comn.agora.beauty

import com.jalvitra.shimi.comn.utils.UserSession

/**
 * 默认化妆品：根据性别选择气质彩妆
 */
class DefaultMakeUpProvider private constructor() : (() -> ByteDanceBeautySDK.MakeUpItem) {
    companion object {
        val instance = DefaultMakeUpProvider()
    }

    override fun invoke(): ByteDanceBeautySDK.MakeUpItem {
        val sex = UserSession.getSex()
        // Only the exact string "Female" maps to 1; any other value falls to 0 and gets the lower
        // 0.3 strengths.
        val gender = if (sex == "Female") 1 else 0
        val defaultFilterIntensity = when (gender) {
            0 -> {
                0.3f
            }
            else -> {
                0.8f
            }
        }
        val defaultMakeUpIntensity = if (UserSession.getSex() == "Female") 0.8f else 0.3f
        return ByteDanceBeautySDK.MakeUpItem("qizhi", defaultFilterIntensity, defaultMakeUpIntensity)
    }
}
