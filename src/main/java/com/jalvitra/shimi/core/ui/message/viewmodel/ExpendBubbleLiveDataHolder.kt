/*
 * Lazily creates a single GoldExpendBubbleContent MutableLiveData that only this file can see.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.GoldExpendBubbleContent

private val EXPEND_BUBBLE = lazy { MutableLiveData<GoldExpendBubbleContent>() }
