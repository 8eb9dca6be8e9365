package com.jalvitra.shimi.comn.constant

/**
 * SDK来源常量
 */
object SdkSourceKeys {
    /**
     * msa is lowercase while openSource is PascalCase, and comparisons are case-sensitive.
     */
    const val msa = "msa"//msa
    const val openSource = "OpenSource"//开源
}
