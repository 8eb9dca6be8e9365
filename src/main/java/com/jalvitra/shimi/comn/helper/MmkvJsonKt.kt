/*
 * Stores any object in MMKV as a JSON string and parses it back into the given Type.
 */
package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.utils.JsonUtils
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

/**
 * 放对象
 */
fun MMKV.putJsonObject(key: String, source: Any) {
    encode(key, JsonUtils.toJson(source))
}

/**
 * 获取对象
 */
fun <T> MMKV.getJsonObject(key: String, klass: Type): T? {
    // A missing key reads as an empty string, which returns null.
    val str = getString(key, "") ?: ""
    return if (StringHelper.isEmpty(str)) {
        null
    } else {
        // A parse failure prints the stack trace and returns null instead of throwing.
        try {
            JsonUtils.fromJson<T>(str, klass)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
