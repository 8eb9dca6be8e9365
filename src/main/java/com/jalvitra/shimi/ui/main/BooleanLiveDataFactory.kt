/*
 * Supplies a new, empty LiveData holder for Boolean values each time it is invoked.
 */
package com.jalvitra.shimi.ui.main

import androidx.lifecycle.MutableLiveData

internal val BooleanLiveDataFactory: () -> MutableLiveData<Boolean> = { MutableLiveData() }
