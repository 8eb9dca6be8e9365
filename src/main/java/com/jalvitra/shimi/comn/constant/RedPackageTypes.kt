package com.jalvitra.shimi.comn.constant

/**
 * 红包类型，value 是服务端下发的整型值
 */
enum class RedPackageTypes(val value: Int) {
    // 普通红包
    NORMAL(0)
}
