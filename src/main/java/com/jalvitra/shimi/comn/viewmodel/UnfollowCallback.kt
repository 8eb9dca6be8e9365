/*
 * Unfollows one user through the view model's social API as a suspend block. After the call and
 * unwrapRoot return, it posts a success result marking that user as no longer a friend.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FollowBean
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class UnfollowCallback(
    private val model: BanNiViewModel,
    private val userId: Long,
) : suspend () -> Unit {
    override suspend fun invoke() {
        model.socialApi.unfollowFriend(FriendIdForm(userId)).unwrapRoot<FollowBean>()
        // isFriend is set as the string False, not a Boolean, then wrapped by toSuccessData.
        model.userInfoChange.value = UserInfoChangeResult(userId = userId, isFriend = "False").toSuccessData()
    }
}
