/*
 * Turns a level number into a drawable id for four kinds of badge; each public getter passes its
 * own prefix to iconOf, which builds the resource name at run time.
 */
package com.jalvitra.shimi.comn.helper

import androidx.annotation.DrawableRes
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * 各类等级图标。图标按 "前缀_等级" 命名放在 mipmap 里，按名字查找资源 id，找不到返回 0
 */
object IntimateLevelHelper {

    private const val INTIMATE_PREFIX = "icon_intimate_level_"
    private const val USER_PREFIX = "icon_user_level_"
    private const val CHARM_PREFIX = "icon_charm_level_"
    private const val FAMILY_PREFIX = "icon_family_level_"

    @DrawableRes
    private fun iconOf(prefix: String, level: Int): Int {
        // A level of 0 or below is not looked up at all; it gets the same 0 that getIdentifier
        // returns for a missing name, so callers only test one value.
        if (level <= 0) return 0
        // The context comes from CommonInit's lateinit application, so initialize must have run
        // first.
        val context = CommonInit.instance.context
        // For example, USER_PREFIX with level 3 looks up mipmap icon_user_level_3 in the app's own
        // package.
        return context.resources.getIdentifier(prefix + level, "mipmap", context.packageName)
    }

    /**
     * 亲密度等级图标
     */
    @DrawableRes
    fun getLevelIcon(level: Int): Int = iconOf(INTIMATE_PREFIX, level)

    /**
     * 财富（用户）等级图标
     */
    @DrawableRes
    fun getUserLevelIcon(level: Int): Int = iconOf(USER_PREFIX, level)

    /**
     * 魅力等级图标
     */
    @DrawableRes
    fun getCharmLevelIcon(level: Int): Int = iconOf(CHARM_PREFIX, level)

    /**
     * 家族等级图标
     */
    @DrawableRes
    fun getFamilyLevelIcon(level: Int): Int = iconOf(FAMILY_PREFIX, level)
}
