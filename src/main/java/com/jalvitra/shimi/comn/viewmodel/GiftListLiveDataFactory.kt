/*
 * Each call builds a new, empty MutableLiveData for a list of gifts.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto

val GiftListLiveDataFactory = { MutableLiveData<List<LiveGiftDto>>() }
