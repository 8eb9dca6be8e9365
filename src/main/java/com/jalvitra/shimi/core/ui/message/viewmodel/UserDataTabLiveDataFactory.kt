/*
 * Callable singleton producing empty LiveData holders for a list of UserDataTab.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.UserDataTab

object UserDataTabLiveDataFactory : () -> MutableLiveData<List<UserDataTab>> {
    /**
     * Each call returns a fresh holder whose value stays null until set.
     */
    override fun invoke() = MutableLiveData<List<UserDataTab>>()
}
