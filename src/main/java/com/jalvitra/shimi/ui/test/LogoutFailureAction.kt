/*
 * Error callback that logs a logout failure and the current thread through the activity's logger.
 */
package com.jalvitra.shimi.ui.test

class LogoutFailureAction(private val activity: TestActivity) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.logger.info("退出登录失败了 ${Thread.currentThread()}")

    }
}
