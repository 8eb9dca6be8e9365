/*
 * Each call creates a new, empty MutableLiveData for egg hit sum results.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.EggHitSumResult

val EggHitSumLiveDataFactory = { MutableLiveData<EggHitSumResult>() }
