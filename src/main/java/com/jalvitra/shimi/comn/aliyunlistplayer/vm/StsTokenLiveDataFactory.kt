/*
 * Supplies a new, empty MutableLiveData of StsTokenBean each time this no-argument function object
 * is invoked.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.StsTokenBean

internal object StsTokenLiveDataFactory : Function0<MutableLiveData<StsTokenBean>> {
    override fun invoke() = MutableLiveData<StsTokenBean>()
}
