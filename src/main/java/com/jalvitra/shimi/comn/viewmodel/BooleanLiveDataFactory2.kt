/*
 * File-private factory lambda; each call returns a new, empty Boolean MutableLiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

private val BooleanLiveDataFactory2: () -> MutableLiveData<Boolean> = { MutableLiveData() }
