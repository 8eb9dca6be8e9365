/*
 * Page type strings; HOME has the same value, "Home", as ConversationPages.HOME.
 */
package com.jalvitra.shimi.comn.constant

object PageTypes {
    const val CHAT = "Chat"
    const val HOME = "Home"
    const val RECOMMEND = "Recommend"
    const val MATCH = "Match"
    const val INVITE = "Invite"
    const val CALL_LOG = "CallLog"
}
