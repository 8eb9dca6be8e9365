package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult

/**
 * Each call builds a new, empty LiveData for wrapped VoidResult values.
 */
private val VoidResultLiveDataFactory2: () -> MutableLiveData<ReactiveData<VoidResult>> = { MutableLiveData() }
