/*
 * Supplies a new, empty LiveData holder for String values each time it is invoked.
 */
package com.jalvitra.shimi.ui.main

import androidx.lifecycle.MutableLiveData

internal val StringLiveDataFactory: () -> MutableLiveData<String> = { MutableLiveData() }
