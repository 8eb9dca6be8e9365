/*
 * Serializes any outgoing value to a JSON string with JsonUtils and sends it as a UTF-8 JSON
 * request body.
 */
package com.jalvitra.shimi.comn.converter

import com.jalvitra.shimi.comn.utils.JsonUtils

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Converter

/**
 * 请求参数转换
 * @param T 转换的类型
 */
class JsonRequestBodyConverter<T> : Converter<T, RequestBody> {

    /**
     * Parsed once for each converter instance.
     */
    private val mediaType = MediaType.parse("application/json; charset=UTF-8")

    override fun convert(value: T): RequestBody {
        val json = JsonUtils.toJson(value)

        return RequestBody.create(mediaType, json)
    }


}
