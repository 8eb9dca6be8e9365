/*
 * Answers login and connection questions for the messaging layer. Two checks read the session ID
 * and registration state from UserSession. The other two compare RongIMClient's current connection
 * status against fixed values.
 */
package com.jalvitra.shimi.comn.utils

import io.rong.imlib.RongIMClient

object RongConnectionUtils {
    /**
     * 判断是否已登录（持有有效的 sessionId）
     */
    fun hasValidSession() : Boolean {
        // Requires both a non-empty session ID and completed registration, whereas hasSessionToken
        // checks only the ID.
        return UserSession.getSessionId().isNotEmpty() && UserSession.isRegComplete()
    }

    /**
     * 是否有 sessionId
     */
    fun hasSessionToken() : Boolean {
        return UserSession.getSessionId().isNotEmpty()
    }

    /**
     * 判断融云是否已连接
     */
    fun isRongConnected(): Boolean {
        return RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
    }

    /**
     * 判断融云是否已断开连接
     */
    fun isRongDisconnected(): Boolean {
        // Any status other than these three, including CONNECTED, returns false. isRongConnected
        // and this check can therefore both be false at the same time.
        return RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE
                || RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED
                || RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT
    }


}
