/*
 * Each call returns a new, empty MutableLiveData holding a String.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val StringLiveData2: () -> MutableLiveData<String> = { MutableLiveData() }
