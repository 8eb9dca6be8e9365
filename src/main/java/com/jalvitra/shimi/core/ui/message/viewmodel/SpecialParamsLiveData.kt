/*
 * Each invoke returns a new MutableLiveData for SpecialParams that holds no value until one is
 * set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SpecialParams

internal object SpecialParamsLiveData :
    Function0<MutableLiveData<SpecialParams>> {
    override fun invoke(): MutableLiveData<SpecialParams> =
        MutableLiveData<SpecialParams>()
}
