/*
 * Factory that returns a new MutableLiveData of Boolean on each call, with no initial value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

class AnonymousVoiceBooleanLiveDataInit : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
