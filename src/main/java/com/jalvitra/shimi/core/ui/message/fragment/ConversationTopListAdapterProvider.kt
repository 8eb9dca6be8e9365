package com.jalvitra.shimi.core.ui.message.fragment

import com.jalvitra.shimi.core.ui.message.adapter.ConversationTopListAdapter

/**会话列表，获取ListAdapter*/
internal val ConversationTopListAdapterProvider = { ConversationTopListAdapter() }
