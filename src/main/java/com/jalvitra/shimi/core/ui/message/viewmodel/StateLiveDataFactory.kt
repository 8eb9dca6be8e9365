/*
 * Each call returns a new Boolean MutableLiveData with no initial value.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal val stateLiveDataFactory = { -> MutableLiveData<Boolean>() }
