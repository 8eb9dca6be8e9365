package com.jalvitra.shimi.comn.constant

object MenuAction {
    /**
     * The first five actions are lower case, and the rest are capitalised or snake_case, such as
     * "Replace_head" and "auth_head". Each value must be compared exactly as written.
     */
    const val delete = "delete"//删除
    const val report = "report"//举报
    const val share = "share"//分享
    const val black = "black"//拉黑
    const val cancel = "cancel"//取消

    //与背景墙相关
    const val replace = "Replace" // 更换图片，像背景墙、用户相册
    const val add = "Add" // 封面上传
    const val replaceHead = "Replace_head"//设为用户头像
    const val authHead = "auth_head"//真人认证封面

    //守护荣耀墙
    const val wear = "Wear"//佩戴
    const val cancelWear = "CancelWear"//取消佩戴

    //任务完成中心
    const val currentWear = "CurrentWear"//当前佩戴
    const val get = "Get"//领取
    const val buy = "Buy"//购买
    const val join = "Join"//去参加
    const val over = "Over"//已结束
}
