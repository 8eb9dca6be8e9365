/*
 * Singleton factory that hands out a new, valueless MutableLiveData for a nullable AnniversaryBean
 * on every call.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AnniversaryBean

internal object AnniversaryLiveDataFactory : () -> MutableLiveData<AnniversaryBean?> {
    override fun invoke(): MutableLiveData<AnniversaryBean?> = MutableLiveData()
}
