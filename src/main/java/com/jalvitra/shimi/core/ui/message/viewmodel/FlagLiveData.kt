/*
 * Creates a new MutableLiveData<Boolean> per call; observers see a null value until one is posted.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal object FlagLiveData :
    Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
}
