package com.jalvitra.shimi.comn.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import java.lang.reflect.Type

/**
 * JSON 读写（fastjson）。空串或 "null" 解析为 null，格式错误时抛出 fastjson 的异常
 */
object JsonUtils {

    /**
     * The same two operations for callers that hold a codec.
     */
    object Codec {
        fun toJson(any: Any?): String = JsonUtils.toJson(any)

        fun <T> parse(json: String?, clazz: Class<T>): T = fromJson(json, clazz)
    }

    val codec: Codec
        get() = Codec

    fun toJson(any: Any?): String = JSON.toJSONString(any)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = JSON.parseObject(json, clazz)

    fun <T> fromJson(json: String?, type: Type): T = JSON.parseObject(json, type)

    /**
     * A JSON array as a list, null for empty input.
     */
    fun <T> parseList(json: String?, clazz: Class<T>): List<T>? {
        if (json.isNullOrEmpty()) return null
        return JSON.parseArray(json, clazz)
    }

    /**
     * A JSON object as a plain HashMap, null for empty input.
     */
    fun parseMap(json: String?): HashMap<String, Any>? {
        if (json.isNullOrEmpty()) return null
        return JSON.parseObject(json, object : TypeReference<HashMap<String, Any>>() {})
    }
}
