/*
 * Call end reasons as upper-case strings. The string value, not the property name, is the key, so
 * renaming a property changes nothing but editing a value changes the key.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 通话结束原因常量
 */
object CallEndReasonKeys {
    const val communicationFinish = "CONMMUNICATION_FINISH"//沟通完成
    const val receiveRefuse = "RECEIVE_REFUSE"//接收拒绝
    const val mineRefuse = "MINE_REFUSE"//我的拒绝
    const val receiveNotAccept = "RECEIVE_NOT_ACCEPT"//接收未接受
    const val receiveBusy = "RECEIVE_BUSY"//接收忙
    const val cancel = "CANCEL"//取消
}
