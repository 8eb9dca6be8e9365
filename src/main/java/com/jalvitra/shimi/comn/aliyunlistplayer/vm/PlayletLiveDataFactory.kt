/*
 * Supplies a new, empty MutableLiveData of Playlet each time this no-argument function object is
 * invoked.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.Playlet

internal object PlayletLiveDataFactory : Function0<MutableLiveData<Playlet>> {
    override fun invoke() = MutableLiveData<Playlet>()
}
