/*
 * Lowercase parameter key names for device id, promotion code, promotion package and user id.
 */
package com.jalvitra.shimi.comn.constant

object ParamKeys {
    /**
     * 设备唯一标识
     */
    const val MUID = "muid"

    /**
     * 推广码
     */
    const val RPCODE = "rpcode"

    /**
     * 推广包
     */
    const val PID = "pid"

    /**
     * 用户id
     */
    const val UID = "uid"
}
