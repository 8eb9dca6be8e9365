/*
 * Blocks friendId through socialApi, then sets blacked and any loaded homePageInfo.black to "True"
 * and shows a toast. If the call or unwrapRoot throws, none of the later steps run.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

suspend fun HomePageViewModel.blockFriendRequest() {
	socialApi.blockFriend(FriendIdForm(friendId)).unwrapRoot()
	blacked.value = "True"
	homePageInfo.value?.run {
		black = "True"
	}
	ToastUtils.show("拉黑成功")
}
