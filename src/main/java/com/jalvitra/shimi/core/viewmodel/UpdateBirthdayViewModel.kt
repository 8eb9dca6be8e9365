/*
 * Sends one profile update that carries only the birthday. Nothing is published back, so callers
 * get no success or failure signal from this model.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.forms.UpdateInformationForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

/** Saves the birthday picked on the edit page. */
class UpdateBirthdayViewModel : BaseViewModel() {
    private val userService by lazy { ApiClient.createService(UserService::class.java) }

    fun updateBirthday(birthday: String) {
        viewModelScope.launch {
            requestForViewModel({
                // The form starts empty and only its birthday is set; the unwrapped answer is
                // dropped.
                userService.updateCardInfo(UpdateInformationForm().also { it.birthday = birthday }).unwrapRoot()
            })
        }
    }
}
