package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Each call returns a new MutableLiveData with no value, so observers receive nothing until one is
 * set.
 */
internal val booleanLiveDataFactory = { -> MutableLiveData<Boolean>() }
