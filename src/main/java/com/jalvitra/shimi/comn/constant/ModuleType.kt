package com.jalvitra.shimi.comn.constant

/**
 * 模块类型
 */
object ModuleType {
    /**
     * Module values are capitalised and compared exactly.
     */
    const val social = "Social"//社交
    const val live = "Live"//直播
}
