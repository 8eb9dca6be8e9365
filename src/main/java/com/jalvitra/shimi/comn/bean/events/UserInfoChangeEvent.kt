package com.jalvitra.shimi.comn.bean.events

/**
 *
 * 用户信息发送改变的事件
 */
class UserInfoChangeEvent {

}
