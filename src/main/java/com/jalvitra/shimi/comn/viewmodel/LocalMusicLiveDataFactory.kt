/*
 * Returns a fresh MutableLiveData of LocalMusic, with no value set, each time it is invoked.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.table.LocalMusic

object LocalMusicLiveDataFactory : () -> MutableLiveData<LocalMusic> {
    override fun invoke(): MutableLiveData<LocalMusic> {
        return MutableLiveData()
    }
}
