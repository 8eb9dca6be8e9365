package com.jalvitra.shimi.comn.basic

import java.lang.reflect.Type

/**
 * The server's reply envelope: `code` 0 is success, `msg` the message, `obj` the data.
 */
class Root<T> {
    var code: Int = 0
    var msg: String? = null
    var obj: T? = null

    @Transient
    private var typeParameter: Type? = null

    fun setTypeParameter(type: Type) {
        typeParameter = type
    }

    fun isSuccess(successCodes: IntArray? = null): Boolean =
        code == SUCCESS || successCodes?.contains(code) == true

    companion object {
        const val SUCCESS = 0
    }
}
