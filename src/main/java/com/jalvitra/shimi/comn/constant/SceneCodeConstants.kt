package com.jalvitra.shimi.comn.constant

/**
 * 场景值常量
 */
object SceneCodeConstants {

    /**
     * 场景值
     */
    const val sceneCode = "YHYSXY"
}
