package com.jalvitra.shimi.comn.bean.events

/**
 *
 * 用户信息编辑之后的发送给相关页面的事件
 */
class UserInfoEditEvent(
    val userId: Long = 0,//用户ID
    val stranger: Boolean? = null,//是否是陌生人
    val nickname: String? = null,//昵称
    val headPic: String? = null,//头像
    val picList: ArrayList<String>? = null//相册列表
) {

}
