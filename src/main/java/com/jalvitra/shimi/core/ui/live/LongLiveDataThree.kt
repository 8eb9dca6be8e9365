/*
 * Each call builds a separate, empty MutableLiveData for a Long.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val LongLiveDataThree: () -> MutableLiveData<Long> = { MutableLiveData() }
