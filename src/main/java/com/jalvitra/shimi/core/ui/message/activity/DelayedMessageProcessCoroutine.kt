/*
 * Suspends for a random 1000 to 1999 ms, then passes the message to deliverMessage and then to
 * deliverMessageWithCallback with a null callback.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import kotlin.random.Random
import kotlinx.coroutines.delay

suspend fun delayedMessageProcessCoroutine(activity: PrivateConversationActivity, model: ChatParseMessage) {
    val randomDelay = Random.nextLong(1000, 2000)
    delay(randomDelay)
    activity.deliverMessage(model)
    activity.deliverMessageWithCallback(model, null)
}
