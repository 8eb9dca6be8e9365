/*
 * Singleton factory function; each call returns a new, empty MutableLiveData for
 * DynamicChangeResult values.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult

object DynamicChangeLiveDataFactory : () -> MutableLiveData<DynamicChangeResult> {
    override fun invoke() = MutableLiveData<DynamicChangeResult>()
}
