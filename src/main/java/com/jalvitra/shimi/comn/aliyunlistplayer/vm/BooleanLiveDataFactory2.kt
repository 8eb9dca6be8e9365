/*
 * Holds a top-level boolean LiveData, created lazily on first access.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

val canPlay2 by lazy { MutableLiveData<Boolean>() }
