/*
 * Requests the ad status for a drama, sending its id inside a FavoriteForm, and stores the
 * unwrapped response in unlockAdData.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.forms.FavoriteForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayletPlayViewModel.adStatusCoroutine(dramaId: Int) {
    val root = service.getAdStatus(FavoriteForm(dramaId))
    // The value changes only after both the request and unwrapRoot return, and assigning value
    // must happen on the main thread.
    unlockAdData.value = root.unwrapRoot()
}
