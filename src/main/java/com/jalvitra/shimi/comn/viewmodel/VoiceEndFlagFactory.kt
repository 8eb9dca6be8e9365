/*
 * Creates a new MutableLiveData<Boolean> with no initial value on each invoke.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

internal object VoiceEndFlagFactory : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()

}
