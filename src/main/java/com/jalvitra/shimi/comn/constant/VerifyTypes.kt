/*
 * Verification kinds plus result strings. The last four values equal those in CallbackResults, so
 * a result taken from either object compares equal to the other's.
 */
package com.jalvitra.shimi.comn.constant

object VerifyTypes {
    /**
     * 实名认证
     */
    const val REAL_NAME = "RealName"

    /**
     * 真人认证
     */
    const val REAL_HEAD = "RealHead"

    /**
     * 实名核验 验证成功后返回认证结果
     */
    const val REAL_NAME_CHECK = "RealNameCheck"

    /**
     * 真人核验 验证成功后返回认证结果
     */
    const val REAL_HEAD_CHECK = "RealHeadCheck"

    /**
     * 取消
     */
    const val CANCEL = "cancel"

    /**
     * 错误
     */
    const val ERROR = "error"

    /**
     * 成功
     */
    const val SUCCESS = "success"

    /**
     * 失败
     */
    const val FAIL = "fail"
}
