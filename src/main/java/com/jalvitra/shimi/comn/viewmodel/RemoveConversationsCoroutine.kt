/*
 * Runs the clearing task under the main dispatcher, whose withContext block supplies the
 * CoroutineScope receiver, and suspends until it finishes.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.LocalConversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoveConversationsCoroutine(
    list: List<LocalConversation>,
    model: MessageViewModel
) = withContext(Dispatchers.Main) {
    ClearInvalidConversationsTask(list, model)
}
