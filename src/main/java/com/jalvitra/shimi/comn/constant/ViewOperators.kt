/*
 * One of these five values picks a background's rounded corners.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 背景圆角作用的边，NONE 表示四个角都圆
 */
enum class ViewOperators {
    NONE,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
