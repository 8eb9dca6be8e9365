package com.jalvitra.shimi.comn.bean.beans

//快速匹配成功实体
class FateQuickMatchBean(
        var userInfo: UserInfoInRoom = UserInfoInRoom(),
        var noReplyNum: Int = 0,
        var fateId: String = "",
        var expTime: Long = 0,
        var quickChat: String = ""
) {
}
