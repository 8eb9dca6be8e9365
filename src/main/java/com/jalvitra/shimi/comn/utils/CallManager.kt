package com.jalvitra.shimi.comn.utils

import java.security.MessageDigest

/**
 * 摘要工具
 */
object CallManager {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e.
     * A null str (e.g. an ad with no show id) gives "".
     */
    fun encodePassword(str: String?): String {
        if (str == null) return ""
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            val v = b.toInt() and 0xFF
            if (v < 0x10) sb.append('0')
            sb.append(Integer.toHexString(v))
        }
        return sb.toString()
    }
}
