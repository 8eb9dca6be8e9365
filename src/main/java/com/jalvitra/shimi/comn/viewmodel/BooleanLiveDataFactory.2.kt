package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Each call builds a new holder with no initial value, so value reads null until first set.
 */
val BooleanLiveDataFactory = { MutableLiveData<Boolean>() }
