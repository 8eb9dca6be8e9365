/*
 * Two change event keys, each value the capitalized property name.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 变更事件常量
 */
object ChangeEventKeys {
    const val intimateFriendChange = "IntimateFriendChange"//密友变更
    const val followUserChange = "FollowUserChange"
}
