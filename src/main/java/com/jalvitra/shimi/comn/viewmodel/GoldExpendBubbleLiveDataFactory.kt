/*
 * Each call creates a new, empty MutableLiveData for gold-expend bubble content.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.GoldExpendBubbleContent

val GoldExpendBubbleLiveDataFactory = { MutableLiveData<GoldExpendBubbleContent>() }
