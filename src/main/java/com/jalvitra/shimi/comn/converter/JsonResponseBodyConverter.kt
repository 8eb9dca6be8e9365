/*
 * Reads a response body as a string and parses it with JsonUtils into the declared type. A Root
 * result is also handed the first type argument of that type. The body is closed afterwards
 * whether parsing succeeds or fails.
 */
package com.jalvitra.shimi.comn.converter

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ToastUtils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.SocketTimeoutException

import okhttp3.ResponseBody

import retrofit2.Converter
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * JsonResponseBodyConverter
 * @param T 转换的类型
 * @property type Type
 */
class JsonResponseBodyConverter<T>(private val type: Type) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {

        // 响应体只能读取一次, 出错时记录已读取的内容
        var json: String? = null

        try {
            json = value.string()

            val t = JsonUtils.fromJson<T>(json, type)

            // For a declared type Root<User>, the parsed Root is given User.
            if (t != null && t is Root<*> && type is ParameterizedType) {

                val typeArguments = type.actualTypeArguments

                (t as Root<*>).setTypeParameter(typeArguments[0])

            }

            return t

        } catch (e: Exception) {

            // Only socket timeouts show a toast; every exception is still logged and rethrown.
            when (e) {
                is SocketTimeoutException -> ToastUtils.show("当前网络状况不太好哦~_~")
            }


            e.printStackTrace()
            LogUtils.error("转换json错误 要转换的 字符串 ==>>> $json , ResponseBody对象 ==>>> $value , i", e)
            throw e
        } finally {
            value.close()
        }

    }

}
