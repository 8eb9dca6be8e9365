package com.jalvitra.shimi.comn.widgets.emotion

import java.io.Serializable

/**
 * 一个表情：text 是它在文字里的写法（如 "[骰子]"），drawableRes 是它的图片。
 */
class Emotion(
    var text: String = "",
    var drawableRes: Int = 0
) : Serializable
