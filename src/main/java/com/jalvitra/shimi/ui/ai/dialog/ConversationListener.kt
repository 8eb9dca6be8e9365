/*
 * Callback that hands a chosen LocalConversation back to its listener.
 */
package com.jalvitra.shimi.ui.ai.dialog

import com.jalvitra.shimi.comn.bean.LocalConversation

interface ConversationListener {
    fun onConversationSelected(conversation: LocalConversation)
}
