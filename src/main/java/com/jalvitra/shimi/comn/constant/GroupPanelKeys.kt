package com.jalvitra.shimi.comn.constant

/**
 * 分组面板常量
 */
object GroupPanelKeys {
    /**
     * Four distinct PascalCase values, each naming one panel in this object.
     */
    const val muteList = "MuteList"//禁言列表
    const val memberList = "MemberList"//成员列表
    const val roleSettings = "RoleSettings"//角色设置
    const val updateInfo = "UpdateInfo"//更新信息
}
