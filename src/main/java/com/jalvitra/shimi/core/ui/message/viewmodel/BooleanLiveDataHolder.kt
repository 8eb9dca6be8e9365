/*
 * Lazily creates a single Boolean MutableLiveData that only this file can see.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

private val BOOLEAN_LIVE_DATA = lazy { MutableLiveData<Boolean>() }
