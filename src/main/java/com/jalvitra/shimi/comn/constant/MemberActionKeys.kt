package com.jalvitra.shimi.comn.constant

/**
 * 成员操作常量
 */
object MemberActionKeys {
    const val remove = "Remove"//移除
    const val kick = "Kick"//踢出
    /**
     * "Cancel" differs in case from CallEndReasonKeys.cancel, so the two never match.
     */
    const val cancel = "Cancel"//取消
    const val shutUp = "Shutup"//禁言
}
