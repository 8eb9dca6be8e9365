/*
 * A request's network state, with an optional message alongside it.
 */
package com.jalvitra.shimi.comn.basic

class NetState(val state: NetStateType, val message: String? = null)
