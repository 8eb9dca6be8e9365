/*
 * Builds a predicate that matches conversations whose targetId appears in the given list.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.LocalConversation

internal fun MessageViewModelTargetIdFilter(targetIds: List<String>): (LocalConversation) -> Boolean {
    return { targetIds.contains(it.targetId) }
}
