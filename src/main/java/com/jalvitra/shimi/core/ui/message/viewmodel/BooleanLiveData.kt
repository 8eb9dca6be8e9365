/*
 * Each invoke returns a new MutableLiveData<Boolean> whose value starts null, not false.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveData : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
