/*
 * Fetches a home page through userService, unwraps the response, and copies its parts into the
 * view model's state and LiveData fields. The user id is updated and bound to its IM id before
 * homeInfo and the flags are published, so observers of homeInfo see the id already in place.
 * Setting LiveData.value requires the main thread.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.HomePagerForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.UserIdMapper

internal object HomeInfoLoader {
    suspend fun load(model: HomePageViewModel) {
        // Look the page up by keyword when one is set, otherwise by friend id
        val form = if (model.keyword.isNullOrEmpty()) {
            HomePagerForm(friendUserId = model.friendId)
        } else {
            HomePagerForm(identity = model.keyword)
        }
        val data = model.userService.getHomePage(form)
            .unwrapRoot()
        model.updateUserId(data.userId)
        UserIdMapper.bindUserId(data.userId, data.imUserId)
        model.homeInfo.value = data
        model.blackFlag.value = data.black
        model.followFlag.value = data.follow
        model.chatUpFlag.value = data.chatUp
    }
}
