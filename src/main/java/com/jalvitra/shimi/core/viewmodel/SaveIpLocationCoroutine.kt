/*
 * Sends an IP-based location form to the user service; no flag or LiveData is updated afterwards.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun runSaveIpLocation(
    model: MainConnectViewModel,
    form: SaveLocationForm
) {
    model.userService.saveIpLocation(form).unwrapRoot()
}
