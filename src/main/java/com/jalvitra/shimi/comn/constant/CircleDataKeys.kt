/*
 * Circle data keys; the casing differs, as in Circle_Data versus Publish_data, so copy them
 * exactly.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 圈子数据常量
 */
object CircleDataKeys {
    const val circleData = "Circle_Data"
    const val publishData = "Publish_data"
}
