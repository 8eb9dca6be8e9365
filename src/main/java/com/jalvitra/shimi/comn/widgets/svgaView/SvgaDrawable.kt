package com.jalvitra.shimi.comn.widgets.svgaView

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * SVGAPlayerView 播放的画面：一段 SVGA 动画，加上要替换进动画的文字和图片（dynamicItem）。
 */
class SvgaDrawable(
    videoItem: SVGAVideoEntity,
    dynamicItem: SVGADynamicEntity = SVGADynamicEntity()
) : SVGADrawable(videoItem, dynamicItem)
