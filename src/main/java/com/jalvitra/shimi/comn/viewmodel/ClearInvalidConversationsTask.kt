/*
 * Picks out stale conversations and removes them. The list is scanned on the caller's dispatcher
 * and the matching target ids are collected. If any match, the ids and the start time go to
 * MessageViewModelRemoveInvalidConversationTask on the IO dispatcher. Elapsed time is logged at
 * each stage.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.ClearInvalidConversationsTask(
    list: List<LocalConversation>,
    model: MessageViewModel
) {
    val timeP = System.currentTimeMillis()
    try {
        val idList = ArrayList<String>()
        for (localConversation in list) {
            // This per-item try means a failure on one conversation is printed and only that entry
            // is skipped, so the scan carries on.
            try {
                val destroyId = localConversation.targetId
                // Skip system notice senders and user conversations; collect those idle for at least seven days
                if (destroyId != "friendNoticeSender"
                    && destroyId != "systemNoticeSender"
                    && destroyId != "praiseNoticeSender"
                    && destroyId != "commentNoticeSender"
                    && !ChatUtils.isUserIdString(destroyId)
                    && AppConfigHelper.getServerTime() - localConversation.conversation.sentTime >= 604800000L) {
                    idList.add(destroyId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // timeP is taken once at the start, so every logged duration counts from the call, not
        // from the previous step.
        log("clear 第一步 耗时=${System.currentTimeMillis() - timeP} 线程=${Thread.currentThread().name} size=${idList.size}")
        if (idList.isNotEmpty()) {
            // Removal runs on IO and suspends until done; afterwards the code resumes on the
            // caller's context, so the next log shows that thread.
            withContext(Dispatchers.IO) {
                MessageViewModelRemoveInvalidConversationTask(model, idList, timeP)
            }
            log("clear 4耗时=${System.currentTimeMillis() - timeP} 线程=${Thread.currentThread().name} size=${idList.size}")
        } else {
            log("clear 没有可清理的")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
