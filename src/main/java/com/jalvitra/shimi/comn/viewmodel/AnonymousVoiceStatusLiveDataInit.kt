/*
 * Factory that produces a new MutableLiveData of String each time it is invoked, with no initial
 * value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

class AnonymousVoiceStatusLiveDataInit : () -> MutableLiveData<String> {

    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
