package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the welcome screen and its privacy consent dialog. */
class PersonalInformationProtectionViewModel : ViewModel() {
    /** True once the user has agreed; the welcome screen resets it to null after acting on it. */
    val regState = MutableLiveData<Boolean?>()

    /** True when the user declines: the welcome screen closes. */
    val finishRequest = MutableLiveData<Boolean?>()
}
