package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.CertGuide

/**
 * Each call returns a new MutableLiveData whose value starts out null.
 */
object CertGuideLiveDataInitializer : () -> MutableLiveData<CertGuide> {
    override fun invoke(): MutableLiveData<CertGuide> = MutableLiveData()
}
