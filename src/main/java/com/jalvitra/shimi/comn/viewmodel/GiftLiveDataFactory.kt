/*
 * Each call creates a new, empty MutableLiveData holding one selected gift.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto

val GiftLiveDataFactory = { MutableLiveData<LiveGiftDto>() }
