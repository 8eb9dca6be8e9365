/*
 * Follows the given user through socialApi, then posts the resulting follow and stranger flags to
 * userInfoChange as success data.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class FollowRequest(
    private val model: BanNiViewModel,
    private val userId: Long,
) {
    suspend operator fun invoke() {
        // The user id is echoed into the result so observers can tell which user changed.
        val data = model.socialApi.followFriend(FriendIdForm(userId)).unwrapRoot()
        model.userInfoChange.value = UserInfoChangeResult(
            userId = userId,
            follow = data.follow,
            stranger = data.stranger,
        ).toSuccessData()
    }
}
