package com.jalvitra.shimi.comn.bean.events

/**
 * 退出登录EVENT
 *
 */
class LoginOutEvent {
}
