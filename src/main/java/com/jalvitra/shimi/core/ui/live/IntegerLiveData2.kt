/*
 * Each call returns a new, empty MutableLiveData holding an Int.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val IntegerLiveData2: () -> MutableLiveData<Int> = { MutableLiveData() }
