package com.jalvitra.shimi.comn.basic

/**
 * A business error from the server (its code and message), or a local one with code -100.
 */
class ResponseError(val busiCode: Int, val busiMessage: String?) : Throwable(busiMessage)
