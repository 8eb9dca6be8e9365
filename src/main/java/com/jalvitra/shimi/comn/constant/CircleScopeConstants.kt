package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同动态可见范围常量
 */
object CircleScopeConstants {

    /**
     * 动态可见所有人
     */
    const val circleAll = "Circle_All"

    /**
     * 动态待选择可见人
     */
    const val circleChoose = "Circle_Choose"
}
