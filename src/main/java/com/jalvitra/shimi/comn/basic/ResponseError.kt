package com.jalvitra.shimi.comn.basic

/**
 * A business error from the server (its code and message), or a local one with code -100.
 * [errorData] holds the data the server sent along with the error, when there was any.
 */
class ResponseError(
    val busiCode: Int,
    busiMessage: String?,
    val errorData: Map<String, Any?>? = null
) : Exception(busiMessage) {
    val busiMessage: String = busiMessage.orEmpty()
}
