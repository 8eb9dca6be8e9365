/*
 * Success callback that logs the logout and the current thread, then relabels the clear-session
 * button.
 */
package com.jalvitra.shimi.ui.test

import android.widget.Button
import com.jalvitra.shimi.R

class LogoutSuccessAction(private val activity: TestActivity) : () -> Unit {
    override fun invoke() {
        activity.logger.info("退出登录成功 ${Thread.currentThread()}")
        // This updates a view, so the callback must run on the main thread.
        activity.findViewById<Button>(R.id.tv_clear_session).text = "退出登录成功"
    }
}
