/*
 * Four lowercase callback result strings, identical in value to the last four entries of
 * VerifyTypes.
 */
package com.jalvitra.shimi.comn.constant

object CallbackResults {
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
