/*
 * Creates a new, empty LiveData holding a nullable HomePageInfo on each invocation, with no
 * initial value set.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo

internal object HomeInfoLiveDataFactory : () -> MutableLiveData<HomePageInfo?> {
    override fun invoke(): MutableLiveData<HomePageInfo?> = MutableLiveData()
}
