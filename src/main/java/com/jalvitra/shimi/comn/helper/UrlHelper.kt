package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.init.CommonInit
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.UUID

/**
 * 资源地址拼接、数字展示格式与请求用的随机串
 */
object UrlHelper {

    val instance: UrlHelper
        get() = this

    private const val KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private const val KEY_LENGTH = 16

    private val random = SecureRandom()

    private val absolutePrefixes = listOf(
        "http://", "https://", "file://", "asset://", "res://", "content://", "data:"
    )

    fun isAbsoluteUrl(url: String): Boolean {
        return absolutePrefixes.any { url.startsWith(it, ignoreCase = true) }
    }

    /**
     * Turns a server-relative resource path into a full url on the CDN domain the domain check
     * stored under "CDNUrl", or on the api base url before any CDN was found. Absolute urls and
     * local paths come back unchanged; null or blank gives "".
     */
    fun resolveUrl(url: String?): String {
        if (url.isNullOrBlank()) return ""
        if (isAbsoluteUrl(url)) return url
        // A local file path is only given a scheme.
        if (url.startsWith("/storage/") || url.startsWith("/data/") || url.startsWith("/sdcard/")) {
            return "file://$url"
        }
        val cdn = MmkvStore.mmKV.decodeString("CDNUrl", "").orEmpty()
        val base = cdn.ifEmpty { CommonInit.instance.getBaseUrl().orEmpty() }
        if (base.isEmpty()) return url
        return base.trimEnd('/') + "/" + url.trimStart('/')
    }

    /**
     * Counts up to [digits] digits are shown as they are; larger ones in units of 万 with one
     * decimal, e.g. 12345 gives "1.2w" and 10000 gives "1w".
     */
    fun formatCount(count: Number?, digits: Int = 4): String {
        val value = count?.toLong() ?: 0L
        var limit = 1L
        repeat(digits.coerceAtLeast(1)) { limit *= 10 }
        if (value < limit) return value.toString()
        val wan = BigDecimal(value).divide(BigDecimal(10000), 1, RoundingMode.DOWN)
        return wan.stripTrailingZeros().toPlainString() + "w"
    }

    /**
     * Unread badge text: nothing for 0 or less, "99+" above 99.
     */
    fun formatUnreadCount(count: Int): String {
        return when {
            count <= 0 -> ""
            count > 99 -> "99+"
            else -> count.toString()
        }
    }

    /**
     * Money with at most two decimals and no trailing zeros, e.g. 5.50 gives "5.5".
     */
    fun formatMoney(money: Number?): String {
        val value = BigDecimal((money ?: 0).toString()).setScale(2, RoundingMode.HALF_UP)
        return value.stripTrailingZeros().toPlainString()
    }

    /**
     * A query pair is kept when it has a non-blank name before its '='.
     */
    fun isValidParam(param: String): Boolean {
        val index = param.indexOf('=')
        return index > 0 && param.substring(0, index).isNotBlank()
    }

    fun encodeValue(value: String): String {
        return try {
            URLEncoder.encode(value, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A new unique id on every call.
     */
    fun requestCallerId(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Prefix of a locally generated device id: "A" for Android, the terminal type the request
     * params send as "t".
     */
    fun getSourcePrefix(): String = "A"

    /**
     * A fresh random 16-character AES key for one request; CryptoInterceptor reads it once per
     * request and encrypts body, headers and the response with it.
     */
    fun getKeyString(): String {
        val sb = StringBuilder(KEY_LENGTH)
        repeat(KEY_LENGTH) { sb.append(KEY_CHARS[random.nextInt(KEY_CHARS.length)]) }
        return sb.toString()
    }
}
