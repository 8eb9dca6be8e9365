/*
 * Stores a new intimacy level on the cached chat user row of the conversation's target user,
 * writing only when that row exists and its level differs.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.database.HuanQueDatabase
import kotlinx.coroutines.CoroutineScope

internal class UpdateIntimateAction(
    private val model: PrivateConversationViewModel,
    private val level: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = HuanQueDatabase.getInstance().chatUserDao()
        val user = dao.querySingleUser(model.targetUserId())
        if (user != null && user.intimateLevel != level) {
            user.intimateLevel = level
            // insert is given the fetched row object itself, so the row keeps its existing fields.
            HuanQueDatabase.getInstance().chatUserDao().insert(user)
        }
    }
}
