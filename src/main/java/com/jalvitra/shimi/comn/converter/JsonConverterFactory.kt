/*
 * Plugs JSON conversion into Retrofit. Every request body goes through JsonRequestBodyConverter
 * whatever its declared type. Every response body goes through JsonResponseBodyConverter, which is
 * given the declared return type to parse into.
 */
package com.jalvitra.shimi.comn.converter

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class JsonConverterFactory private constructor() : Converter.Factory() {

    companion object {

        /**
         * The constructor is private, so this is the only way to get a factory.
         */
        fun create(): JsonConverterFactory = JsonConverterFactory()

    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {

        return JsonRequestBodyConverter<Any>()

    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {

        return JsonResponseBodyConverter<Any>(type)

    }


}
