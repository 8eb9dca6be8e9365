package com.jalvitra.shimi.comn.constant

/**
 * 通话状态常量
 */
object CallStateKeys {
    /**
     * Uppercase values, and string equality is case-sensitive, so keep the case exactly.
     */
    const val calling = "CALLING"//呼叫中
    const val called = "CALLED"//被呼叫
}
