/*
 * Fetches a random nickname for the given sex and stores it in that sex's holder.
 */
package com.jalvitra.shimi.viewmodel

import com.jalvitra.shimi.comn.bean.forms.SexForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 按性别获取随机昵称，写入对应性别的昵称；skipNickname 为 false 时同时写入当前昵称。
 */
suspend fun FillInformationViewModel.getRandomNicknameCoroutine(sex: String, skipNickname: Boolean) {
    with(userService.getRandomNickName(SexForm(sex)).unwrapRoot()) {
        // Any sex other than "Male" or "Female" updates neither holder.
        when (sex) {
            "Male" -> maleNickname.value = nickname
            "Female" -> femaleNickname.value = nickname
        }
        if (!skipNickname) {
            // The labelled receiver is needed because a bare nickname here means the response
            // field.
            this@getRandomNicknameCoroutine.nickname.value = nickname
        }
    }
}
