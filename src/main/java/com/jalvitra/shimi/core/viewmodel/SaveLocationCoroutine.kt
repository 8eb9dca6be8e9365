/*
 * Saves a device location through the user service and sets the location flag only after
 * unwrapRoot returns.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun runSaveLocation(model: MainConnectViewModel, form: SaveLocationForm) {
    model.userService.saveLocation(form).unwrapRoot()
    model.setLocationFlag(true)
}
