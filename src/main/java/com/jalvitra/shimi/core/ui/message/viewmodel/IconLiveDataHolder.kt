/*
 * Lazily creates a single MutableLiveData of nullable GoldExpendIconVo that only this file can
 * see.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.GoldExpendIconVo

private val ICON_LIVE_DATA = lazy { MutableLiveData<GoldExpendIconVo?>() }
