/*
 * Unlock state strings: unlocked, failed to load, and hot.
 */
package com.jalvitra.shimi.comn.constant

object UnlockState {
    const val unlock = "Unlock"//解锁
    const val failed = "Failed"//加载失败
    const val hot = "Hot"//火热
}
