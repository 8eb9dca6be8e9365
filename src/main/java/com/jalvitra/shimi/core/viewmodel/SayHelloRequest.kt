/*
 * Sends a chat-up request through socialApi, unwrapping the response with codes 1001 and 1011
 * passed to unwrapRoot. It then publishes success data, sets chatUpFlag to chatUpEnabled, and
 * applies the response to the model.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal object SayHelloRequest {
    suspend fun sayHello(model: HomePageViewModel) {
        // Targets the user id from the loaded page rather than friendId, and returns without a
        // request if no page has loaded.
        val currentInfo = model.homeInfo.value ?: return
        val response = model.socialApi.chatUpFriend(FriendIdForm(friendUserId = currentInfo.userId))
            .unwrapRoot(intArrayOf(1001, 1011))
        model.chatUpResult.value = response.toSuccessData()
        model.chatUpFlag.value = model.chatUpEnabled
        model.applyChatUpInfo(response)
    }
}
