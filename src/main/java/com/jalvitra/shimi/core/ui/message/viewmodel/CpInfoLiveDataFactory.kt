/*
 * Singleton factory creating a new, valueless MutableLiveData of nullable CpInfoBean each time it
 * is invoked.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.CpInfoBean

internal object CpInfoLiveDataFactory : () -> MutableLiveData<CpInfoBean?> {
    override fun invoke(): MutableLiveData<CpInfoBean?> = MutableLiveData()
}
