/*
 * Sends a voice praise for friendId, then updates the loaded voice info locally and sets
 * voicePraised to "True".
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

suspend fun HomePageViewModel.voicePraiseRequest() {
	socialApi.praiseVoice(FriendIdForm(friendId)).unwrapRoot()
	// Sets like to "True" and raises likeCount in place, so 4 becomes 5; this is skipped if
	// homePageInfo or voice is null.
	homePageInfo.value?.voice?.run {
		like = "True"
		likeCount += 1
	}
	voicePraised.value = "True"
}
