/*
 * Each call builds a separate, empty MutableLiveData for a Boolean.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val BooleanLiveDataThree: () -> MutableLiveData<Boolean> = { MutableLiveData() }
