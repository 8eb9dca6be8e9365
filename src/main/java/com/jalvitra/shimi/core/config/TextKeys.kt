/*
 * Groups three string key constants in one shared object.
 */
package com.jalvitra.shimi.core.config

object TextKeys {
    const val rbHealText = "RBHEALPER_TEXT"
    const val pbBankText = "PBBANK_TEXT"
    const val rbHealPace = "RBHEALPER_PACE"
}
