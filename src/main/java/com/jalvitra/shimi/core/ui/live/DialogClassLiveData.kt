/*
 * Each call returns a new, empty MutableLiveData holding a DialogFragment subclass.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

internal val DialogClassLiveData: () -> MutableLiveData<Class<out DialogFragment>> = { MutableLiveData() }
