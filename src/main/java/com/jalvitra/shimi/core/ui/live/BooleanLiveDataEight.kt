/*
 * Each call returns a new, empty MutableLiveData holding a Boolean.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val BooleanLiveDataEight: () -> MutableLiveData<Boolean> = { MutableLiveData() }
