/*
 * Lets an activity result be matched against the code its request used.
 */
package com.jalvitra.shimi.comn.constant

/**
 * startActivityForResult 使用的请求码
 */
object RequestCodes {

    private const val NOTIFICATION_SETTING = 1001

    /**
     * 跳转系统通知设置页
     */
    fun getNotificationRequestCode(): Int = NOTIFICATION_SETTING
}
