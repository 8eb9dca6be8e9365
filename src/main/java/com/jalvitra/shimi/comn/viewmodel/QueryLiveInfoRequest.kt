/*
 * Fetches the family's live info and rebuilds the seat list so each index is one seat. It copies
 * the family fields from familyInfo and publishes the result through liveInfo.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FamilyLiveInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun FamilyVoiceRoomViewModel.QueryLiveInfoRequest() {
    val liveInfo = socialApi.fetchFamilyLiveInfo(FamilyIdForm(familyId))
        .unwrapRoot<FamilyLiveInfo>(successCodes = intArrayOf(1603))
    getMicUsers().clear()
    // Fill every seat with an empty member, then place the users on mic by their seat number
    val micCount = if (liveInfo.micCount > 0) liveInfo.micCount else 8
    repeat(micCount) {
        getMicUsers().add(FamilyMember())
    }
    liveInfo.micUserList.forEach { user ->
        if (user.micNo < getMicUsers().size) {
            getMicUsers()[user.micNo] = user
        }
    }
    // The server's list is swapped for the seat list that getMicUsers() returned, so empty seats
    // stay in their positions.
    liveInfo.micUserList = getMicUsers()
    liveInfo.familyName = familyInfo?.familyName.orEmpty()
    liveInfo.familyId = familyInfo?.familyId ?: 0L
    liveInfo.coverPic = familyInfo?.coverPic.orEmpty()
    this.liveInfo.value = liveInfo
    micRefreshPosition.value = -1
    refreshLiveInfo()
}
