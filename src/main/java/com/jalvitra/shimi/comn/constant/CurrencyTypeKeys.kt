/*
 * Names two currency codes and maps each to its display label, which is empty for any other code.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 币种类型常量
 */
object CurrencyTypeKeys {
    const val cash = "CASH"
    const val beans = "BEANS"

    fun getCurrencyLabel(type: String): String {
        return when {
            type == cash -> "现金"
            type == beans -> "金币"
            else -> ""
        }
    }
}
