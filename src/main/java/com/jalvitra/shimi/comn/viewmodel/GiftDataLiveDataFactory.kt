/*
 * Each call builds a new, empty MutableLiveData holding gift data details.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.GiftDataDto

val GiftDataLiveDataFactory = { MutableLiveData<GiftDataDto>() }
