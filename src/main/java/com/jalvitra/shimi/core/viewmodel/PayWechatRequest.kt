/*
 * Calls payForWechat for the model's friend id, and unwraps the response. It then refreshes the
 * stored bean balance from the result before publishing that result on payWxResult, which requires
 * the main thread.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.BalanceUtils

internal object PayWechatRequest {
    suspend fun pay(model: HomePageViewModel) {
        val result = model.userService.payForWechat(FriendIdForm(friendUserId = model.friendId))
            .unwrapRoot()
        BalanceUtils.updateBeans(result.beans)
        model.payWxResult.value = result
    }
}
