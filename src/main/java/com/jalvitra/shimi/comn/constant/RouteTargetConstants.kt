package com.jalvitra.shimi.comn.constant

/**
 *@description: 操作指向
 */
object RouteTargetConstants {

    /**
     * 链接指向
     */
    const val urlTarget = "Url"

    /**
     * 打开魔术规则页面
     */
    const val magicRulePageTarget = "MagicRulePage"

    /**
     * 打开盲选规则页面
     */
    const val blindRulePageTarget = "BlindRulePage"
}
