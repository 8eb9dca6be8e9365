/*
 * Creates a new Boolean MutableLiveData that starts with no value set.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

internal fun SwitchLiveData(): MutableLiveData<Boolean>{
    return MutableLiveData()
}
