/*
 * Singleton factory creating a new, valueless MutableLiveData of nullable CpGuideInfo each time it
 * is invoked.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.CpGuideInfo

internal object CpGuideLiveDataFactory : () -> MutableLiveData<CpGuideInfo?> {
    override fun invoke(): MutableLiveData<CpGuideInfo?> = MutableLiveData()
}
