package com.jalvitra.shimi.comn.bean.events

/**
 * 更新用户信息
 */
class ChatRoomRefreshUserInfo(
    var joinMsgContent: String = ""
) {
}
