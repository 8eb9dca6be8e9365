/*
 * Each call builds a separate, empty MutableLiveData for a DialogFragment class.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

internal val DialogClassLiveDataTwo: () -> MutableLiveData<Class<out DialogFragment>> = { MutableLiveData() }
