package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Each call returns a new, empty holder.
 */
val LongLiveDataFactory = { MutableLiveData<Long>() }
