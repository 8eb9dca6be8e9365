/*
 * A no-argument function object that returns a fresh MutableLiveData of Int with no value set.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

object IntLiveDataFactoryAlt : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
