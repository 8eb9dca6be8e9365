/*
 * Each call builds a separate, empty MutableLiveData for an Int.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val IntegerLiveDataTwo: () -> MutableLiveData<Int> = { MutableLiveData() }
