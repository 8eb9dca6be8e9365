/*
 * Typed lambda that returns a new ConversationTopListAdapter on every invocation.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

import com.jalvitra.shimi.core.ui.message.adapter.ConversationTopListAdapter

val ConversationTopListAdapterFactory: () -> ConversationTopListAdapter = { ConversationTopListAdapter() }
