package com.jalvitra.shimi.comn.constant

object TextStyleKeys {
    const val textTpl = "textTpl"//原模板
    const val textParams = "textParams"//描述
    const val textStyles = "textStyles"//样式列表
    const val presentCash = "presentCash"//礼物

    //SystemTextBean
    const val source = "source"//文本区间始末位置
    /**
     * The value is read with exact casing, such as "Fixed" or "Param", so a value in any other
     * casing matches none of the types.
     */
    const val styleType = "styleType"//Fixed 固定样式，Param 表达式点击事件，Hyperlink 超链接，Img 图片更换
    const val showType = "showType"//Txt 文本，Img 图片...
    const val color = "color"//文本的颜色
    const val bgColor = "bgColor"//区间的背景颜色
    /**
     * The value follows the usual weight scale. For example, 400 is regular, 700 is bold, and
     * anything outside 100–900 is out of range.
     */
    const val fontWeight = "fontWeight"//字重粗细，范围是 100-900，400 表示默认的字重（如 100 就是一个非常细的字体，900 就是一个非常粗的字体
    const val fontSize = "fontSize"//字体大小
    /**
     * The payload key is "el". The longer constant name does not change the key that is read.
     */
    const val element = "el"//区间目标内容物
    const val radius = "radius"//背景的圆角
    const val lightColor = "lightColor"//区间发光为该颜色， Fixed固定样式的色值，Param 表达式色值常量 ⽆值时改字段忽略
    const val underLineColor = "underLineColor"//字体下划线，Fixed固定样式的色值，Param 表达式色值常量 ⽆值时改字段忽略
    /**
     * The payload key is the string "preffix". Renaming the constant is harmless, but changing the
     * value changes which field is read.
     */
    const val prefix = "preffix"//区间前缀
    const val textTouch = "textTouch"//Pic 点击图片，Text 点击文字，WebUrl 点击打开WebUrl
}
