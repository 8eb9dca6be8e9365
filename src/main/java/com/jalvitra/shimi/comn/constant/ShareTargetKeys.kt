/*
 * Share target keys. sinaShare holds "Sina", the same string as ShareChannelKeys.sina, so the two
 * hold one value.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 分享目标常量
 */
object ShareTargetKeys {
    const val wxSceneSession = "WXSceneSession"//微信会话
    const val wxSceneTimeline = "WXSceneTimeline"//微信时间线
    const val wxSceneFavorite = "WXSceneFavorite"//微信收藏
    const val sinaShare = "Sina"//新浪微博
    const val saveImage = "SaveImage"//保存图片
}
