/*
 * String keys naming conversation-related pages, including the home and AI hall pages.
 */
package com.jalvitra.shimi.comn.constant

object ConversationPages {
    const val HOME = "Home" //Home
    const val AI_HALL = "AIHall" //AIHall
    const val CONVERSATION = "Conversation"
    const val AI_CONVERSATION = "AIConversation"
}
