package com.jalvitra.shimi.comn.constant

/**
 * 分享渠道常量
 */
object ShareChannelKeys {
    const val wechat = "WeChat"//微信
    const val friendCircle = "FriendCircle"//微信朋友圈
    const val photo = "Photo"//图片
    const val copyPassword = "CopyPassword"//复制口令
    /**
     * Same value as ShareTargetKeys.sinaShare, so the two constants compare equal.
     */
    const val sina = "Sina"//新浪微博
    const val chat = "Chat"//聊天内部
    const val shareImage = "ShareImage"//分享图片
    const val dynamic = "Dynamic"//分享动态
}
