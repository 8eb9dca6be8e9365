/*
 * The states a request can be in, from IDLE through LOADING to a result.
 */
package com.jalvitra.shimi.comn.basic

enum class NetStateType {
    IDLE, LOADING, SUCCESS, ERROR, NETWORK_ERROR
}
