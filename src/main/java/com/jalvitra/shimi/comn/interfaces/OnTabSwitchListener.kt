package com.jalvitra.shimi.comn.interfaces

// 切换tab监听器
interface OnTabSwitchListener {

    // 重新选中时触发
    fun onTabReset()

    // 选中位置改变时触发
    fun onTabSelected(index: Int)
}
