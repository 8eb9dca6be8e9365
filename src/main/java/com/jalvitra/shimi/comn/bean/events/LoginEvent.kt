package com.jalvitra.shimi.comn.bean.events

/**
 * 登陆EVENT
 *
 */
class LoginEvent(
        val result: Boolean
) {
}
