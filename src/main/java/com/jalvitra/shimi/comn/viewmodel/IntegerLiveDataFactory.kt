/*
 * Function object returning a new, unset MutableLiveData<Int> per call.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IntegerLiveDataFactory : () -> MutableLiveData<Int> {

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
