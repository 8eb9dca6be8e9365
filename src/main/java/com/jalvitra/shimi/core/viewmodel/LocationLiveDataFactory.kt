/*
 * Creates a new MutableLiveData for LocationBean values on each invocation; it holds nothing until
 * set.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.maplib.LocationBean

internal object LocationLiveDataFactory : Function0<MutableLiveData<LocationBean>> {
    override fun invoke(): MutableLiveData<LocationBean> = MutableLiveData<LocationBean>()
}
