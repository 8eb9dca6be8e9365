package com.jalvitra.shimi.comn.bean.events

/**
 * 图片预览关闭时所在的位置
 */
class ImagePositionEvent(
    val position: Int
)
