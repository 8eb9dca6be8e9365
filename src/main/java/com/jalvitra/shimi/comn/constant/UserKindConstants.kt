package com.jalvitra.shimi.comn.constant

/**
 *@description: 用户类型
 */
object UserKindConstants {

    /**
     * 普通用户
     */
    const val normalType = "Normal"

    /**
     * 新用户免费
     */
    const val newUserFreeType = "NewUserFree"

    /**
     * 新用户
     */
    const val newUserType = "NewUser"
}
