package com.jalvitra.shimi.comn.utils

/**
 * 手机号校验
 */
object PhoneUtils {

    private val mobileRegex = Regex("^1[3-9]\\d{9}$")

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    fun isMobilePhone(phone: String?): Boolean {
        return phone != null && mobileRegex.matches(phone)
    }
}
