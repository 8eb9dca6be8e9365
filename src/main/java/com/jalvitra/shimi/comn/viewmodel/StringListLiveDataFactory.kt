/*
 * Supplies a new, empty MutableLiveData holding a mutable string list on each call.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

object StringListLiveDataFactory : () -> MutableLiveData<MutableList<String>> {
    override fun invoke() = MutableLiveData<MutableList<String>>()
}
