/*
 * Nine page source strings. "Recom" equals EntrySource.RECOM, so the string alone does not show
 * which set it came from.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 页面来源场景常量
 */
object PageSource {

    const val STAY = "Stay"
    const val RANK = "Rank"
    const val ONLINE_INTIMATE = "OnlineIntimate"
    const val RECOM = "Recom"
    const val HEADLINE = "Headline"
    const val FAMILY_HOME = "FamilyHome"
    const val USER_HOME = "UserHome"
    const val CHAT_HOME = "ChatHome"
    const val FAMILY_LIST = "FamilyList"
}
