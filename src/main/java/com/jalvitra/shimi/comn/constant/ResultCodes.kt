/*
 * Numeric result codes compared by value against the codes in server responses; most are named
 * only by their number.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 服务端返回码常量
 */
@Suppress("PropertyName")
object ResultCodes {
    const val CODE_2502 = 2502

    /**
     * SUCCESS, SERVER_ERROR, NOT_IMPLEMENTED and HTTP_VERSION_UNSUPPORTED carry the numbers of the
     * HTTP statuses with those names.
     */
    const val SUCCESS = 200

    const val CODE_7206 = 7206

    const val CODE_7207 = 7207

    const val SERVER_ERROR = 500

    const val CODE_1001 = 1001

    /**
     * CODE_1011_ALT holds this same value, so a check against either constant matches the same
     * code.
     */
    const val CODE_1011 = 1011

    const val CODE_1010 = 1010

    /**
     * This is the only negative code here, so it cannot equal any other constant in this object.
     */
    const val FAILURE = -1

    const val CODE_1022 = 1022

    const val CODE_1006 = 1006

    const val NOT_IMPLEMENTED = 501

    const val HTTP_VERSION_UNSUPPORTED = 505

    /** 与 CODE_1011 取值相同 */
    const val CODE_1011_ALT = 1011

    const val CODE_1014 = 1014

    const val CODE_1128 = 1128

    const val CODE_1129 = 1129

    const val CODE_1130 = 1130

    const val CODE_1016 = 1016

    const val CODE_1018 = 1018

    const val CODE_1301 = 1301

    const val CODE_1303 = 1303

    const val CODE_1020 = 1020

    const val CODE_1601 = 1601

    const val CODE_1602 = 1602

    const val CODE_1021 = 1021
}
