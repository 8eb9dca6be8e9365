/*
 * Each call builds a separate, empty MutableLiveData for a String.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

internal val StringLiveDataTwo: () -> MutableLiveData<String> = { MutableLiveData() }
