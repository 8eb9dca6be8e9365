/*
 * File-private factory lambda; each call creates a new, empty MutableLiveData holding ReactiveData
 * of Boolean.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData

private val BooleanReactiveLiveDataFactory: () -> MutableLiveData<ReactiveData<Boolean>> = { MutableLiveData() }
