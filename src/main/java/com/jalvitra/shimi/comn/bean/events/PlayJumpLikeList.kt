/*
 * Wraps one immutable Int position, passed to receivers exactly as constructed.
 */
package com.jalvitra.shimi.comn.bean.events

class PlayJumpLikeList(val position: Int)
