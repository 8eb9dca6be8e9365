/*
 * Each call returns a new, empty MutableLiveData holding a Long.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val LongLiveData2: () -> MutableLiveData<Long> = { MutableLiveData() }
