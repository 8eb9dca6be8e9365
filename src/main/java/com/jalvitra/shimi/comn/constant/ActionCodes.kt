/*
 * Defines three consecutive integer action codes, each one higher than the last.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 动作码常量
 */
object ActionCodes {
    const val firstCode = 0x159
    const val secondCode = 0x15A
    const val thirdCode = 0x15B
}
