/*
 * Calls recoverRelation for the model's friend id, then sets blackFlag to the string "False" and
 * shows a toast.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

internal object UnblockRequest {
    suspend fun unblock(model: HomePageViewModel) {
        model.socialApi.recoverRelation(FriendIdForm(friendUserId = model.friendId))
            .unwrapRoot()
        model.blackFlag.value = "False"
        // The cached page is changed too so it agrees with blackFlag; the safe call skips it when
        // no page has loaded.
        model.homeInfo.value?.black = "False"
        ToastUtils.show("\u53d6\u6d88\u62c9\u9ed1\u6210\u529f")
    }
}
