package com.jalvitra.shimi.viewmodel

/**
 * The phone number whose login code was sent last, kept until its login succeeds.
 */
object AuthRequestContextHolder {

    var phone: String? = null
        private set

    fun put(phone: String) {
        this.phone = phone
    }

    fun clear() {
        phone = null
    }
}
