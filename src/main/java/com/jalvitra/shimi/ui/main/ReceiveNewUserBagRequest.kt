/*
 * Claims the new-user bag through userService and unwraps the root response, discarding the
 * unwrapped value.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun receiveNewUserBagRequest(model: MainViewModel) {
    val root = model.userService.receiveNewUserBag()
    root.unwrapRoot()
    // 领取成功后不再做任何处理
}
